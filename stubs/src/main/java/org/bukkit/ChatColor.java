/* Stand-in for the Bukkit server API: the chat colours used, each printing as its section-sign code. */
package org.bukkit;

public enum ChatColor {
    BLACK('0'),
    DARK_RED('4'),
    DARK_GRAY('8'),
    GOLD('6'),
    GRAY('7'),
    GREEN('a'),
    AQUA('b'),
    RED('c'),
    LIGHT_PURPLE('d'),
    YELLOW('e'),
    WHITE('f'),
    RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
