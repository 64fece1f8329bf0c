/*
 * Client-side wiring that registers two key mappings, a tick handler that reads them, a HUD layer
 * and a pause-screen hook. On every client tick the handler flips and saves the HUD enabled flag
 * for each toggle click. It opens PlayerInfoScreen while the toggle key and Shift are held. It
 * opens RadialMenuScreen on a fresh press of either the radial mapping or the raw GLFW key from
 * the config. The HUD layer forwards each frame to PlayerInfoHud.render with the partial tick.
 * Pause menus gain a small button, inserted by reflection in addWidget, that opens
 * PlayerInfoScreen with the pause screen as its parent.
 */
package com.soldaren.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.soldaren.client.hud.PlayerInfoHud;
import com.soldaren.client.screen.PlayerInfoScreen;
import com.soldaren.client.screen.RadialMenuScreen;
import com.soldaren.config.PlayerInfoConfig;

import java.lang.reflect.Field;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public class PlayerInfoClient implements ClientModInitializer {
    private static KeyMapping toggleKey;
    private static KeyMapping radialKey;
    /**
     * Radial key state from the previous tick, used for edge detection. It is only updated while
     * no screen is open and the HUD is enabled, so after the radial menu closes a still-held key
     * does not reopen it until it is released.
     */
    private static boolean radialKeyWasDown = false;

    @Override
    public void onInitializeClient() {
        // 注册快捷键：F6 开关 HUD
        toggleKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.playerinfo.toggle",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_F6,
                KeyMapping.Category.MISC
        ));

        // 注册快捷键：F9 饼图菜单
        radialKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.playerinfo.radial",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_F9,
                KeyMapping.Category.MISC
        ));

        // 客户端 tick 事件
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            Minecraft mc = Minecraft.getInstance();
            // 切换键开关 HUD
            while (toggleKey.consumeClick()) {
                PlayerInfoConfig.get().enabled = !PlayerInfoConfig.get().enabled;
                PlayerInfoConfig.save();
            }

            // 按住切换键并按住 Shift 时打开独立界面
            if (toggleKey.isDown() && client.hasShiftDown() && mc.gui.screen() == null) {
                mc.gui.setScreen(new PlayerInfoScreen(mc.gui.screen()));
            }

            // 按下配置的饼图键时打开饼图菜单（仅在未打开其他界面且 HUD 启用时）
            if (mc.gui.screen() == null && PlayerInfoConfig.get().enabled) {
                // Polls the registered key mapping and the configured GLFW key code at tick
                // boundaries, so a press released between two ticks is not seen.
                long window = mc.getWindow().handle();
                boolean radialDown = radialKey.isDown() || GLFW.glfwGetKey(window, PlayerInfoConfig.get().keyRadial) == GLFW.GLFW_PRESS;
                // Opens only on the rising edge: while the key stays held, radialKeyWasDown is
                // already true, so no second menu is created.
                if (radialDown && !radialKeyWasDown) {
                    mc.gui.setScreen(new RadialMenuScreen());
                }
                radialKeyWasDown = radialDown;
            }
        });

        // HUD 渲染
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("playerinfo", "hud_panel"),
                (guiGraphicsExtractor, deltaTracker) -> {
                    PlayerInfoHud.render(guiGraphicsExtractor, deltaTracker.getGameTimeDeltaPartialTick(true));
                }
        );

        // 在暂停菜单屏上添加 "P" 按钮，用于打开玩家信息界面
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // 仅在暂停菜单屏（showsPauseMenu 为 true）时显示
            if (screen instanceof PauseScreen ps && ps.showsPauseMenu()) {
                // Places a 20x20 button 8 px from the top and right edges; for example, a 427-wide
                // screen gives x = 427 - 20 - 8 = 399.
                int size = 20;
                int x = screen.width - size - 8;
                int y = 8;
                Button btn = Button.builder(Component.literal("P"),
                        b -> Minecraft.getInstance().gui.setScreen(new PlayerInfoScreen(screen)))
                        .bounds(x, y, size, size).build();
                addWidget(screen, btn);
            }
        });
    }

    /**
     * Appends the widget to the Screen fields named children, renderables and narratables, looked
     * up by reflection. Any exception, such as a missing field, denied access or an unmodifiable
     * list, is dropped silently. Lists that were updated before the failure keep the widget.
     */
    private static void addWidget(Screen screen, AbstractWidget widget) {
        try {
            for (String fName : new String[]{"children", "renderables", "narratables"}) {
                Field f = Screen.class.getDeclaredField(fName);
                f.setAccessible(true);
                @SuppressWarnings("unchecked")
                List<GuiEventListener> list = (List<GuiEventListener>) f.get(screen);
                list.add(widget);
            }
        } catch (Exception ignored) {}
    }
}
