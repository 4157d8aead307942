/*
 * Static helpers that render MiniMessage text and tidy player input, treating null input as an
 * empty string.
 */
package me.evrovia.chatevents;

import java.util.Locale;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

public final class Text {
    private static final MiniMessage MM = MiniMessage.miniMessage();
    private Text() {}

    public static Component mm(String text) { return MM.deserialize(text == null ? "" : text); }
    public static Component mm(String text, TagResolver... resolvers) { return MM.deserialize(text == null ? "" : text, resolvers); }

    public static String clean(String text, int max) {
        // Example: clean("a\nb ", 2) becomes "a b", is cut to "a ", then trimmed to "a".
        String out = text == null ? "" : text.replace('\n', ' ').replace('\r', ' ').trim();
        // A max of zero or less disables the length limit.
        return max > 0 && out.length() > max ? out.substring(0, max).trim() : out;
    }

    public static String normalize(String text, boolean trim, boolean ignoreCase) {
        String out = text == null ? "" : text;
        if (trim) out = out.trim();
        // Locale.ROOT keeps lower-casing the same on every server locale.
        return ignoreCase ? out.toLowerCase(Locale.ROOT) : out;
    }
}
