// Stand-in for the game's MouseButtonEvent: where a mouse button was pressed or released.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
