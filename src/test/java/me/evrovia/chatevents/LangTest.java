/*
 * Checks the language command and how the language files under plugins/ChatEvents/lang are kept or
 * replaced. It does so by reading the saved config and files back after console and player lines.
 */
package me.evrovia.chatevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/** Jobs 4 and 5: the language command and keeping the language files current. */
class LangTest extends PluginTest {
    @Test void langStoresTheCodeAndAnswersInTheNewLanguage() throws Exception {
        start();
        run("join Alex", "op Alex");
        // The short code it is saved as it_IT, and the reply is already in Italian.
        assertTrue(run("as Alex chatevents lang it").contains("[Alex] ChatEvents » Lingua impostata su it_IT."));
        assertTrue(read("config.yml").contains("language: it_IT"));
        assertTrue(run("as Alex chatevents help").contains("[Alex] /chatevents help - mostra questo aiuto"));
        assertTrue(run("as Alex chatevents lang").contains("Uso: /chatevents lang [en|it|es|fr]"));
        assertTrue(run("as Alex chatevents lang de").contains("Lingua sconosciuta."));
        // A full language name is accepted too, giving es_ES.
        assertTrue(run("as Alex chatevents lang Spanish").contains("Idioma cambiado a es_ES."));
    }

    @Test void olderFilesAreBackedUpAndReplacedUnlessUpdatesAreOff() throws Exception {
        String old = "lang-version: 0\nreloaded: old fr\n";
        // An unknown language falls back to English.
        start("config.yml", "settings:\n  language: de_DE\n", "lang/fr_FR.yml", old);
        assertTrue(run("chatevents reload").contains("[console] ChatEvents » ChatEvents reloaded."));
        // A file with lang-version 0, below the bundled 1, is replaced and copied once to a name
        // beginning fr_FR.yml.bak-.
        assertTrue(read("lang/fr_FR.yml").startsWith("lang-version: 1"));
        File[] backups = file("lang").listFiles((folder, name) -> name.startsWith("fr_FR.yml.bak-"));
        assertEquals(1, backups.length);

        write("lang/fr_FR.yml", old);
        write("config.yml", "settings:\n  language: fr\n  update-language-files: false\n");
        // With update-language-files false, the old file stays and its reloaded line is used, and
        // fr is read as fr_FR.
        assertTrue(run("chatevents reload").contains("[console] ChatEvents » old fr"));
        assertEquals(old, read("lang/fr_FR.yml"));
    }
}
