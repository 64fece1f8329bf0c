// Stand-in for the game's window: a real GLFW window handle and its size, which is the GUI's size.
package com.mojang.blaze3d.platform;

public record Window(long handle, int width, int height) {
}
