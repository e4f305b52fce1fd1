/*
 * Holds fixed German text shared across the app: a ready-made emergency message and read-only
 * lists of anchor sentences, connection moments, compass values, body signals, pattern types and
 * success markers. Every list is built with listOf, so the order stays as written.
 */
package art.dinkel.anchor.model

object Defaults {
    /**
     * Compile-time constant; EmergencyContact uses it as the default messageTemplate, so changing
     * it alters contacts created without a template.
     */
    const val emergencyMessage =
        "Ich bin gerade stark getriggert und brauche Unterstützung. Kannst du mich bitte kurz anrufen oder übernehmen?"

    /**
     * Short German sentences, each ending in a full stop.
     */
    val anchorSentences = listOf(
        "Das ist alt. Mein Kind ist jetzt.",
        "Mein Kind ist nicht mein Gegner.",
        "Ich muss nicht gewinnen. Ich muss führen.",
        "Kontrolle ist nicht dasselbe wie Sicherheit.",
        "Erst regulieren, dann erziehen.",
        "Ich bin der Erwachsene. Ich werde langsamer.",
        "Abstand ist Verantwortung.",
        "Die Grenze bleibt. Mein Ton darf ruhig sein.",
        "Schuld macht klein. Verantwortung macht handlungsfähig."
    )

    val connectionMoments = listOf(
        "5 Minuten nur zuhören, ohne zu korrigieren.",
        "Sag deinem Kind: Ich bin gern dein Papa.",
        "Eine Sache benennen, die du an deinem Kind magst.",
        "Gemeinsam Quatsch machen.",
        "Nach einem Konflikt Nähe anbieten."
    )

    /**
     * Each of the four entries in FatherCompass's default values set appears here, spelled
     * identically, so a string match against this list finds them.
     */
    val compassValues = listOf(
        "ruhig", "klar", "liebevoll", "verlässlich", "spielerisch", "geduldig",
        "schützend", "ehrlich", "warm", "stark ohne Härte", "konsequent ohne Angst",
        "präsent", "reparierend"
    )

    /**
     * The last entry, "anderes", is a catch-all rather than a specific signal.
     */
    val bodySignals = listOf(
        "Kiefer angespannt", "Brust eng", "Druck im Kopf", "Stimme scharf",
        "Hände/Fäuste angespannt", "schneller Puls", "innerlich heiß", "innerlich taub", "anderes"
    )

    val patternTypes = listOf(
        "laut geworden", "kontrolliert", "gedroht", "Rückzug", "Kälte / Schweigen",
        "zu viel erklärt", "körperlich angespannt", "innerlich panisch", "Schuldgefühl danach"
    )

    /**
     * The final marker counts having noticed a pattern as progress, even when nothing else went
     * well.
     */
    val successMarkers = listOf(
        "Muster bemerkt", "kurz gestoppt", "leiser geblieben", "Abstand genommen",
        "repariert", "Kind nicht beschämt", "Verantwortung übernommen", "heute noch nichts, aber bemerkt"
    )
}
