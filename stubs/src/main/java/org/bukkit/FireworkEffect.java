// Stand-in for Paper: a firework's burst.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public record FireworkEffect(Type type, List<Color> colors, boolean trail, boolean flicker) {
    public enum Type { BALL_LARGE }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        /**
         * Starts at BALL_LARGE here, where Bukkit's builder defaults to BALL.
         */
        private Type type = Type.BALL_LARGE;
        private final List<Color> colors = new ArrayList<>();
        private boolean trail, flicker;

        public Builder with(Type type) { this.type = type; return this; }
        public Builder withColor(Color... colors) { this.colors.addAll(List.of(colors)); return this; }
        public Builder trail(boolean trail) { this.trail = trail; return this; }
        public Builder flicker(boolean flicker) { this.flicker = flicker; return this; }
        public FireworkEffect build() { return new FireworkEffect(type, List.copyOf(colors), trail, flicker); }
    }
}
