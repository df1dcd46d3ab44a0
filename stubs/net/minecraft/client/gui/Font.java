// Stand-in for Minecraft 1.20.1 (see README): the GUI image draws text in a plain 8 px font.
package net.minecraft.client.gui;

public class Font {
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
}
