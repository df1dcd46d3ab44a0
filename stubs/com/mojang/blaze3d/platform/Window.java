// Stand-in for Minecraft 1.20.1 (see README): the game window, a fixed 640x360 GUI.
package com.mojang.blaze3d.platform;

public class Window {
    public int m_85445_() {
        return 640;
    }

    public int m_85446_() {
        return 360;
    }
}
