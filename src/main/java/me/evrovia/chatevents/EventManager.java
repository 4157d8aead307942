/*
 * Runs chat events: a repeating timer picks a question or number-guess event at random, keeps the
 * one active event, ends it on a timeout, checks chat answers and rewards the winner. At most one
 * event is active at a time. The active field is volatile because the chat thread reads it through
 * active(), while writes happen on the main thread. A start sets active and schedules a timeout; a
 * win or the timeout clears it, and stop clears everything. A win triggers broadcasts, optional
 * effects and console reward commands.
 */
package me.evrovia.chatevents;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitTask;

public final class EventManager {
    private final ChatEventsPlugin plugin;
    /**
     * answer is the text to match; for number events it is the number as a string so messages can
     * show it, and number is -1 for questions.
     */
    private record Active(Type type, String question, String answer, int number) {}
    private enum Type { QUESTION, NUMBER }
    private final Random random = new Random();
    private BukkitTask loopTask; private BukkitTask timeoutTask; private volatile Active active;

    EventManager(ChatEventsPlugin plugin) { this.plugin = plugin; }
    /**
     * Seconds become ticks at 20 per second, so a delay of 60 and an interval of 300 give 1200 and
     * 6000 ticks. When events are disabled, no loop is left running.
     */
    void restartLoop() { stop(); if (!plugin.settings.enabled) return; loopTask = Bukkit.getScheduler().runTaskTimer(plugin, this::startRandom, plugin.settings.startDelaySeconds * 20L, plugin.settings.intervalSeconds * 20L); }
    /**
     * Also drops any active event without announcing it.
     */
    void stop() { if (loopTask!=null) loopTask.cancel(); if (timeoutTask!=null) timeoutTask.cancel(); loopTask=null; timeoutTask=null; active=null; }
    boolean active() { return active != null; }

    void startRandom() {
        // Skips this tick when an event is running or nobody is online, so the next try waits a
        // full interval.
        if (active != null || Bukkit.getOnlinePlayers().isEmpty()) return;
        List<Runnable> pool = new ArrayList<>();
        // Each type adds as many pool entries as its weight: with questionWeight 3 and
        // numberWeight 1, a question is chosen three times in four on average. A weight of zero or
        // less adds nothing.
        if (plugin.settings.questionsEnabled && !plugin.questions.enabled().isEmpty()) for (int i = 0; i < plugin.settings.questionWeight; i++) pool.add(this::startRandomQuestion);
        if (plugin.settings.numberEnabled) for (int i = 0; i < plugin.settings.numberWeight; i++) pool.add(this::startNumber);
        if (!pool.isEmpty()) pool.get(random.nextInt(pool.size())).run();
    }

    void startRandomQuestion() {
        List<QuestionStore.Question> list = plugin.questions.enabled();
        if (list.isEmpty() || active != null) return;
        QuestionStore.Question q = list.get(random.nextInt(list.size()));
        active = new Active(Type.QUESTION, q.question(), q.answer(), -1);
        // Unparsed placeholders insert the question as literal text, so tags inside it are not
        // rendered.
        broadcast("event.question-start", Placeholder.unparsed("question", q.question()));
        started();
    }

    void startNumber() {
        if (active != null) return;
        // The range is inclusive: min 1 and max 100 give nextInt(100), which is 0 to 99, plus 1,
        // which is 1 to 100. numberMax must not be below numberMin, because nextInt rejects a
        // bound of zero or less.
        int n = random.nextInt(plugin.settings.numberMax - plugin.settings.numberMin + 1) + plugin.settings.numberMin;
        active = new Active(Type.NUMBER, "", String.valueOf(n), n);
        broadcast("event.number-start", Placeholder.unparsed("min", String.valueOf(plugin.settings.numberMin)), Placeholder.unparsed("max", String.valueOf(plugin.settings.numberMax)));
        started();
    }

    void answer(Player player, String raw) {
        // Reads active into a local once, so a win or timeout clearing the field cannot change the
        // event mid-check.
        Active a = active; if (a == null || !canPlay(player)) return; String msg = Text.clean(raw, plugin.settings.maxAnswerLength);
        // Both sides are normalized with the same trim and case settings before the exact
        // comparison.
        if (a.type == Type.QUESTION) { String expected = Text.normalize(a.answer, plugin.settings.trimAnswer, plugin.settings.ignoreCase), provided = Text.normalize(msg, plugin.settings.trimAnswer, plugin.settings.ignoreCase); if (expected.equals(provided)) win(player, a); return; }
        // A non-numeric message is ignored without a hint.
        int guess; try { guess = Integer.parseInt(msg.trim()); } catch (NumberFormatException ignored) { return; }
        // A guess of 30 against 42 sends "event.higher"; a guess of 50 sends "event.lower".
        if (guess == a.number) win(player, a); else if (plugin.settings.numberHints) plugin.lang.send(player, guess < a.number ? "event.higher" : "event.lower");
    }

    /**
     * Disabled worlds are checked by world name first; a null or blank play permission lets
     * everyone else play.
     */
    private boolean canPlay(Player player) { if (plugin.settings.disabledWorlds.contains(player.getWorld().getName())) return false; return plugin.settings.playPermission == null || plugin.settings.playPermission.isBlank() || player.hasPermission(plugin.settings.playPermission); }
    /**
     * Any earlier timeout is cancelled so it cannot end this new event. When the timeout fires, it
     * clears active and, if configured, announces the answer.
     */
    private void started() { for (Player p : Bukkit.getOnlinePlayers()) p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.6f, 1.2f); if (timeoutTask!=null) timeoutTask.cancel(); timeoutTask = Bukkit.getScheduler().runTaskLater(plugin, () -> { Active old=active; active=null; if (old!=null && plugin.settings.announceNoWinner) broadcast("event.no-winner", Placeholder.unparsed("answer", old.answer)); }, plugin.settings.timeoutSeconds * 20L); }

    private void win(Player player, Active won) {
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        // active is cleared before the effects and rewards, so answers queued later in the same
        // tick find no event and cannot produce a second winner.
        active = null;

        TagResolver[] tags = tags(player, won);
        if (plugin.settings.winnerBroadcastEnabled) {
            broadcast("event.winner", tags);
        }

        winnerEffects(player, tags);
        runRewards(player, won);
    }

    /**
     * The broadcast, title and action bar share these placeholders.
     */
    private TagResolver[] tags(Player player, Active won) {
        return new TagResolver[]{
                Placeholder.unparsed("player", player.getName()),
                Placeholder.unparsed("answer", won.answer),
                Placeholder.unparsed("type", won.type.name().toLowerCase(Locale.ROOT)),
                Placeholder.unparsed("question", won.question == null ? "" : won.question)
        };
    }

    private void winnerEffects(Player winner, TagResolver[] tags) {
        if (plugin.settings.winnerSoundEnabled) {
            playWinnerSound(winner);
        }
        if (plugin.settings.winnerTitleEnabled) {
            showWinnerTitle(winner, tags);
        }
        if (plugin.settings.winnerActionbarEnabled) {
            sendWinnerActionbar(tags);
        }
        if (plugin.settings.winnerParticlesEnabled) {
            spawnWinnerParticles(winner);
        }
        if (plugin.settings.winnerFireworkEnabled) {
            spawnWinnerFirework(winner);
        }
    }

    private void playWinnerSound(Player winner) {
        Sound sound = parseSound(plugin.settings.winnerSound);
        if (sound != null) {
            winner.playSound(winner.getLocation(), sound, plugin.settings.winnerSoundVolume, plugin.settings.winnerSoundPitch);
        }
    }

    private void showWinnerTitle(Player winner, TagResolver[] tags) {
        Component title = Text.mm(plugin.settings.winnerTitle, tags);
        Component subtitle = Text.mm(plugin.settings.winnerSubtitle, tags);
        // Title timings are configured in ticks and turned into milliseconds at 50 ms per tick, so
        // a fade-in of 10 is 500 ms.
        Title.Times times = Title.Times.times(
                Duration.ofMillis(plugin.settings.winnerTitleFadeIn * 50L),
                Duration.ofMillis(plugin.settings.winnerTitleStay * 50L),
                Duration.ofMillis(plugin.settings.winnerTitleFadeOut * 50L)
        );

        for (Player player : Bukkit.getOnlinePlayers()) {
            player.showTitle(Title.title(title, subtitle, times));
        }
    }

    private void sendWinnerActionbar(TagResolver[] tags) {
        Component message = Text.mm(plugin.settings.winnerActionbar, tags);
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.sendActionBar(message);
        }
    }

    private void spawnWinnerParticles(Player winner) {
        Particle particle = parseParticle(plugin.settings.winnerParticle);
        if (particle == null || plugin.settings.winnerParticleAmount <= 0) return;

        // Raises the spawn point by winnerParticleOffsetY, and the same radius is used as the
        // spread on all three axes.
        Location loc = winner.getLocation().clone().add(0, plugin.settings.winnerParticleOffsetY, 0);
        winner.getWorld().spawnParticle(
                particle,
                loc,
                plugin.settings.winnerParticleAmount,
                plugin.settings.winnerParticleRadius,
                plugin.settings.winnerParticleRadius,
                plugin.settings.winnerParticleRadius,
                plugin.settings.winnerParticleSpeed
        );
    }

    private void spawnWinnerFirework(Player winner) {
        // A failure while spawning or setting up the firework is caught here, so the reward
        // commands after it still run.
        try {
            Firework firework = (Firework) winner.getWorld().spawnEntity(winner.getLocation(), EntityType.FIREWORK_ROCKET);
            FireworkMeta meta = firework.getFireworkMeta();
            meta.setPower(plugin.settings.winnerFireworkPower);
            meta.addEffect(FireworkEffect.builder()
                    .with(FireworkEffect.Type.BALL_LARGE)
                    .withColor(Color.AQUA, Color.PURPLE, Color.WHITE)
                    .trail(true)
                    .flicker(true)
                    .build());
            firework.setFireworkMeta(meta);
            // Detonating two ticks after the spawn makes the burst happen at the winner instead of
            // after the rocket flies up.
            Bukkit.getScheduler().runTaskLater(plugin, firework::detonate, 2L);
        } catch (Exception ignored) {
        }
    }

    private void runRewards(Player winner, Active won) {
        for (String command : plugin.settings.rewardCommands) {
            if (command == null || command.isBlank()) {
                continue;
            }
            // Both the <x> and %x% forms are replaced, and commands run as the console. For a
            // winner named Alex, "give %player% diamond 1" becomes "give Alex diamond 1".
            String parsed = command
                    .replace("<player>", winner.getName())
                    .replace("%player%", winner.getName())
                    .replace("<answer>", won.answer)
                    .replace("%answer%", won.answer)
                    .replace("<type>", won.type.name().toLowerCase(Locale.ROOT))
                    .replace("%type%", won.type.name().toLowerCase(Locale.ROOT));
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), parsed);
        }
    }

    /**
     * Null, blank or "none" turns the sound off. An unknown name logs a warning on each win and
     * the sound is skipped.
     */
    private Sound parseSound(String input) {
        if (input == null || input.isBlank() || input.equalsIgnoreCase("none")) {
            return null;
        }

        // "block.note-block.pling" becomes "BLOCK_NOTE_BLOCK_PLING" before the enum lookup.
        String key = input.trim().toUpperCase(Locale.ROOT).replace('.', '_').replace('-', '_');
        try {
            return Sound.valueOf(key);
        } catch (IllegalArgumentException ex) {
            plugin.getLogger().warning("Invalid winner sound in config: " + input);
            return null;
        }
    }

    /**
     * Follows the same rules as parseSound: "none" turns the effect off, and an unknown name logs
     * a warning and skips the particles.
     */
    private Particle parseParticle(String input) {
        if (input == null || input.isBlank() || input.equalsIgnoreCase("none")) {
            return null;
        }

        String key = input.trim().toUpperCase(Locale.ROOT).replace('.', '_').replace('-', '_');
        try {
            return Particle.valueOf(key);
        } catch (IllegalArgumentException ex) {
            plugin.getLogger().warning("Invalid winner particle in config: " + input);
            return null;
        }
    }

    private void broadcast(String path, TagResolver... resolvers) {
        // The prefix and message are joined before parsing, so both are rendered in one
        // MiniMessage pass, and the console gets the same text as the players.
        String msg = plugin.lang.prefix() + plugin.lang.raw(path);
        for (Player p : Bukkit.getOnlinePlayers()) p.sendMessage(MiniMessage.miniMessage().deserialize(msg, resolvers));
        Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize(msg, resolvers));
    }
}
