/*
 * Common mod entry point: loads PlayerInfoConfig once when the mod initializes, before any client
 * code reads it, then logs a startup line.
 */
package com.soldaren;

import com.soldaren.config.PlayerInfoConfig;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerInfoMod implements ModInitializer {
    public static final String MOD_ID = "playerinfo";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // 加载配置文件
        PlayerInfoConfig.load();
        
        LOGGER.info("[PlayerInfo] Mod initialized");
    }
}
