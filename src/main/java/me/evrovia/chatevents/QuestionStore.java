/*
 * Keeps quiz questions in questions.yml and in an in-memory list in file order, changing both
 * together and saving after every add, delete or toggle. load creates the file from the bundled
 * resource when missing, then rebuilds the list from each entry under "questions". The YAML object
 * must be loaded before add, delete or toggle are called.
 */
package me.evrovia.chatevents;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public final class QuestionStore {
    private final ChatEventsPlugin plugin;
    private final File file;
    private YamlConfiguration yaml;

    public record Question(String id, String question, String answer, boolean enabled) {}

    private final List<Question> questions = new ArrayList<>();

    QuestionStore(ChatEventsPlugin plugin) { this.plugin = plugin; this.file = new File(plugin.getDataFolder(), "questions.yml"); }

    void load() {
        if (!file.exists()) plugin.saveResource("questions.yml", false);
        yaml = YamlConfiguration.loadConfiguration(file);
        questions.clear();
        ConfigurationSection section = yaml.getConfigurationSection("questions");
        if (section == null) return;
        for (String id : section.getKeys(false)) {
            String base = "questions." + id + ".";
            String q = yaml.getString(base + "question", "");
            String a = yaml.getString(base + "answer", "");
            boolean e = yaml.getBoolean(base + "enabled", true);
            // Entries with a blank question or answer stay in the file but are left out of the
            // list.
            if (!q.isBlank() && !a.isBlank()) questions.add(new Question(id, q, a, e));
        }
    }

    /**
     * A read-only view of the live list, so it reflects later changes.
     */
    List<Question> all() { return Collections.unmodifiableList(questions); }
    /**
     * Returns a separate snapshot of the enabled questions.
     */
    List<Question> enabled() { return questions.stream().filter(Question::enabled).toList(); }

    Question add(String question, String answer) {
        String id = idFrom(question), base = "questions." + id + ".";
        yaml.set(base + "question", question); yaml.set(base + "answer", answer); yaml.set(base + "enabled", true); yaml.set(base + "created-at", Instant.now().toString());
        save();
        Question created = new Question(id, question, answer, true);
        questions.add(created);
        return created;
    }

    /**
     * Removes the whole section from the file and every list entry with that id.
     */
    void delete(String id) { yaml.set("questions." + id, null); questions.removeIf(q -> q.id().equals(id)); save(); }

    void toggle(String id) {
        for (int i = 0; i < questions.size(); i++) {
            Question q = questions.get(i);
            if (q.id().equals(id)) {
                // Records are immutable, so the entry is replaced in place with the flipped flag.
                boolean next = !q.enabled(); yaml.set("questions." + id + ".enabled", next); questions.set(i, new Question(q.id(), q.question(), q.answer(), next)); save(); return;
            }
        }
    }

    /**
     * A failed save is only logged; the in-memory change remains.
     */
    private void save() { try { yaml.save(file); } catch (IOException e) { plugin.getLogger().severe("Could not save questions.yml: " + e.getMessage()); } }

    private String idFrom(String question) {
        // Lowercases the text, turns each run of other characters into one dash, and trims edge
        // dashes. For example, "What is 2+2?" becomes "what-is-2-2".
        String base = question.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-+|-+$", "");
        if (base.isBlank()) base = "event";
        // Cuts the id to 24 characters and drops any dash left at the end.
        if (base.length() > 24) base = base.substring(0, 24).replaceAll("-+$", "");
        String id = base;
        while (yaml.contains("questions." + id)) id = base + "-" + UUID.randomUUID().toString().substring(0, 5);
        return id;
    }
}
