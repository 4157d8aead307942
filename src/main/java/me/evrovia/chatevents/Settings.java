/*
 * Holds the plugin's configuration as package-visible fields that other classes read directly,
 * filled by load from a FileConfiguration. Every key has a default used when it is missing. Many
 * numbers are clamped to a lower bound. The number-guess range is reordered when min exceeds max,
 * and the reload slot is limited to the 27-slot main menu.
 */
package me.evrovia.chatevents;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public final class Settings {
    /**
     * Plain mutable fields; their values are only as current as the last load call.
     */
    boolean enabled; String language, adminPermission, playPermission; List<String> disabledWorlds;
    long intervalSeconds, startDelaySeconds, timeoutSeconds, mirrorSeconds;
    boolean announceNoWinner, ignoreCase, trimAnswer, questionsEnabled, numberEnabled, numberHints;
    int maxAnswerLength, questionWeight, numberMin, numberMax, numberWeight, reloadSlot;
    List<String> rewardCommands;

    boolean winnerBroadcastEnabled, winnerSoundEnabled, winnerTitleEnabled, winnerActionbarEnabled, winnerParticlesEnabled, winnerFireworkEnabled;
    String winnerSound, winnerTitle, winnerSubtitle, winnerActionbar, winnerParticle;
    float winnerSoundVolume, winnerSoundPitch;
    int winnerTitleFadeIn, winnerTitleStay, winnerTitleFadeOut, winnerParticleAmount, winnerFireworkPower;
    double winnerParticleRadius, winnerParticleOffsetY, winnerParticleSpeed;

    void load(FileConfiguration c) {
        enabled = c.getBoolean("settings.enabled", true);
        language = c.getString("settings.language", "en_US");
        adminPermission = c.getString("settings.admin-permission", "chatevents.admin");
        playPermission = c.getString("settings.play-permission", "");
        disabledWorlds = c.getStringList("settings.disabled-worlds");
        // The interval is at least 10 seconds, so a configured 3 becomes 10.
        intervalSeconds = Math.max(10, c.getLong("settings.event-interval-seconds", 300));
        startDelaySeconds = Math.max(0, c.getLong("settings.start-delay-seconds", 60));
        // The answer timeout is at least 5 seconds.
        timeoutSeconds = Math.max(5, c.getLong("settings.answer-timeout-seconds", 45));
        announceNoWinner = c.getBoolean("settings.announce-no-winner", true);
        ignoreCase = c.getBoolean("settings.ignore-case", true);
        trimAnswer = c.getBoolean("settings.trim-answer", true);
        // The answer length is at least 1.
        maxAnswerLength = Math.max(1, c.getInt("settings.max-answer-length", 96));
        // The rewards.commands list is used when present; otherwise settings.reward-commands is
        // read, and getStringList gives an empty list when that key is absent too.
        rewardCommands = c.isList("rewards.commands") ? c.getStringList("rewards.commands") : c.getStringList("settings.reward-commands");

        questionsEnabled = c.getBoolean("question-events.enabled", true);
        // A weight of 0 is allowed, while negative weights become 0.
        questionWeight = Math.max(0, c.getInt("question-events.weight", 3));

        numberEnabled = c.getBoolean("number-guess.enabled", true);
        numberMin = c.getInt("number-guess.min", 1); numberMax = c.getInt("number-guess.max", 100);
        // Reversed bounds are swapped, so min 50 and max 10 become the range 10 to 50.
        if (numberMin > numberMax) { int tmp = numberMin; numberMin = numberMax; numberMax = tmp; }
        numberWeight = Math.max(0, c.getInt("number-guess.weight", 1));
        numberHints = c.getBoolean("number-guess.hints", true);

        // Uses the same 5-second floor that MirrorManager applies.
        mirrorSeconds = Math.max(5, c.getLong("mirror-chat.default-duration-seconds", 60));
        // Kept within 0..26 to fit the 27-slot main menu; a configured 30 becomes 26.
        reloadSlot = Math.max(0, Math.min(26, c.getInt("gui.reload-slot", 22)));

        winnerBroadcastEnabled = c.getBoolean("winner.broadcast.enabled", true);
        winnerSoundEnabled = c.getBoolean("winner.sound.enabled", true);
        winnerSound = c.getString("winner.sound.name", "UI_TOAST_CHALLENGE_COMPLETE");
        // Volume and pitch are read as doubles and narrowed to float.
        winnerSoundVolume = (float) c.getDouble("winner.sound.volume", 0.8);
        winnerSoundPitch = (float) c.getDouble("winner.sound.pitch", 1.2);
        winnerTitleEnabled = c.getBoolean("winner.title.enabled", true);
        winnerTitle = c.getString("winner.title.title", "<gradient:#00D4FF:#7A5CFF><bold>WINNER!</bold></gradient>");
        // The default subtitle contains <player> and <answer> tags for later substitution.
        winnerSubtitle = c.getString("winner.title.subtitle", "<white><player></white> <gray>answered:</gray> <yellow><answer></yellow>");
        // Title timings are in ticks; stay must be at least 1, while fade times may be 0.
        winnerTitleFadeIn = Math.max(0, c.getInt("winner.title.fade-in-ticks", 10));
        winnerTitleStay = Math.max(1, c.getInt("winner.title.stay-ticks", 45));
        winnerTitleFadeOut = Math.max(0, c.getInt("winner.title.fade-out-ticks", 15));
        winnerActionbarEnabled = c.getBoolean("winner.actionbar.enabled", true);
        winnerActionbar = c.getString("winner.actionbar.message", "<gold>★ <yellow><player></yellow> won the chat event! <gold>★");
        winnerParticlesEnabled = c.getBoolean("winner.particles.enabled", true);
        winnerParticle = c.getString("winner.particles.type", "FIREWORK");
        winnerParticleAmount = Math.max(0, c.getInt("winner.particles.amount", 45));
        winnerParticleRadius = Math.max(0, c.getDouble("winner.particles.radius", 0.9));
        // The vertical offset is not clamped and may be negative.
        winnerParticleOffsetY = c.getDouble("winner.particles.offset-y", 1.0);
        winnerParticleSpeed = Math.max(0, c.getDouble("winner.particles.speed", 0.05));
        winnerFireworkEnabled = c.getBoolean("winner.firework.enabled", true);
        // Firework power is floored at 0.
        winnerFireworkPower = Math.max(0, c.getInt("winner.firework.power", 0));
    }
}
