/*
 * Keeps the app's sentences, child profiles, contacts, check-ins, sessions, journal entries,
 * repair reminders, if-then plans and connection moments in private in-memory lists, alongside the
 * preferences and compass values. Most mutating methods edit a list and then call persist, which
 * serializes the whole state into one JSON string and passes it to the optional store. At
 * construction the class tries restore first and seeds defaults only if restore returns false.
 * Epoch-millisecond timestamps come from the injected clock, while day strings for focus and
 * moments come from LocalDate.now().
 */
package art.dinkel.anchor.data

import art.dinkel.anchor.domain.IfThenPlanSelector
import art.dinkel.anchor.domain.RepairTextGenerator
import art.dinkel.anchor.domain.WeeklyInsightGenerator
import art.dinkel.anchor.model.AgeGroup
import art.dinkel.anchor.model.AlarmLevel
import art.dinkel.anchor.model.AnchorSentence
import art.dinkel.anchor.model.AnchorSession
import art.dinkel.anchor.model.CheckIn
import art.dinkel.anchor.model.ChildProfile
import art.dinkel.anchor.model.ConnectionMoment
import art.dinkel.anchor.model.DailyFocus
import art.dinkel.anchor.model.Defaults
import art.dinkel.anchor.model.EmergencyContact
import art.dinkel.anchor.model.EntrySource
import art.dinkel.anchor.model.FatherCompass
import art.dinkel.anchor.model.FocusSource
import art.dinkel.anchor.model.IfThenPlan
import art.dinkel.anchor.model.JournalEntry
import art.dinkel.anchor.model.RepairReason
import art.dinkel.anchor.model.RepairReminder
import art.dinkel.anchor.model.RepairStatus
import art.dinkel.anchor.model.SentenceSource
import art.dinkel.anchor.model.TriggerType
import art.dinkel.anchor.model.UserPreferences

import java.time.LocalDate
import java.util.UUID

import org.json.JSONArray
import org.json.JSONObject

/**
 * Cap on stored emergency contacts. Onboarding drops extras with take, and upsertContact refuses
 * new ids once the list is full, though it still updates existing ids.
 */
private const val MAX_CONTACTS = 3
/**
 * Permitted reminder and snooze delays in minutes. Any other value falls back to 15 in
 * completeOnboarding and snoozeRepair.
 */
private val ALLOWED_DELAYS = setOf(5, 15, 30, 60)

class AnchorRepository @JvmOverloads constructor(
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val store: AnchorLocalStore? = null,
) {
    // These lists are the only state. toJson writes them and restore refills them; callers get
    // copies through the accessor methods.
    private val sentences = mutableListOf<AnchorSentence>()
    private val children = mutableListOf<ChildProfile>()
    private val contacts = mutableListOf<EmergencyContact>()
    private val checkIns = mutableListOf<CheckIn>()
    private val sessions = mutableListOf<AnchorSession>()
    private val journal = mutableListOf<JournalEntry>()
    private val repairs = mutableListOf<RepairReminder>()
    private val plans = mutableListOf<IfThenPlan>()
    private val moments = mutableListOf<ConnectionMoment>()
    // The private setter means preferences change only through this class, mainly via
    // updatePreferences and the onboarding, child and focus methods.
    var preferences: UserPreferences = UserPreferences(); private set
    var fatherCompass: FatherCompass = FatherCompass(); private set

    // The list fields above are initialized before this block runs. restore returns false when
    // there is no store, no saved text, or unparsable JSON. If restore succeeds with empty lists,
    // no defaults are seeded.
    init { if (!restore()) seedDefaults() }

    // Each list is filled only while it is empty, so repeated calls do not duplicate defaults.
    // Default sentences get ids "default-0", "default-1" and so on; only index 0 is primary.
    // clock() is called separately for createdAt and updatedAt, so the two can differ.
    fun seedDefaults() {
        if (sentences.isEmpty()) Defaults.anchorSentences.forEachIndexed { index, text ->
            sentences += AnchorSentence("default-$index", text, true, index == 0, SentenceSource.DEFAULT, clock(), clock())
        }
        // The seeded child has no name and is marked default, but lastSelectedChildProfileId is
        // not set. selectedChild therefore finds it through the isDefault fallback.
        if (children.isEmpty()) children += ChildProfile("child-default", null, AgeGroup.AGE_3_5, true, clock(), clock())
        if (plans.isEmpty()) plans += IfThenPlanSelector.defaultPlans(clock())
        persist()
    }

    // Steps run in order: child, compass, sentence, contacts, preferences. Each helper call
    // persists on its own, so one onboarding writes the store several times.
    fun completeOnboarding(
        child: ChildProfile? = null,
        primarySentence: String? = null,
        repairReminder: Boolean = true,
        compass: FatherCompass? = null,
        triggerTypes: Set<TriggerType> = emptySet(),
        emergencyContacts: List<EmergencyContact> = emptyList(),
        delayMinutes: Int = 15,
    ) {
        child?.let(::setDefaultChild)
        compass?.let { fatherCompass = it.copy(updatedAt = clock()) }
        // A blank sentence is ignored. A non-blank one is added as primary, which demotes every
        // existing sentence.
        primarySentence?.takeIf { it.isNotBlank() }?.let { addAnchorSentence(it, primary = true) }
        // Contacts past the third are dropped here. upsertContact also silently skips entries with
        // a blank name or phone.
        emergencyContacts.take(MAX_CONTACTS).forEach(::upsertContact)
        // frequentTriggers replaces the stored set instead of merging with it. A delay of 20, for
        // example, is not allowed and is stored as 15.
        preferences = preferences.copy(
            onboardingCompleted = true,
            repairReminderEnabled = repairReminder,
            repairReminderDelayMinutes = if (delayMinutes in ALLOWED_DELAYS) delayMinutes else 15,
            frequentTriggers = triggerTypes,
        )
        // Covers the case where no sentence was added and none is active and primary.
        ensurePrimarySentence()
        persist()
    }

    // Single-argument form that leaves child, sentence, compass, triggers and contacts at their
    // defaults, with a 15-minute delay.
    fun completeOnboarding(repairReminder: Boolean) = completeOnboarding(child = null, repairReminder = repairReminder, delayMinutes = 15)

    // Each accessor returns a new list, so callers cannot change the repository's lists through
    // it.
    fun sentences(): List<AnchorSentence> = sentences.toList()
    fun children(): List<ChildProfile> = children.toList()
    fun contacts(): List<EmergencyContact> = contacts.toList()
    fun journal(): List<JournalEntry> = journal.toList()
    fun repairs(): List<RepairReminder> = repairs.toList()
    fun plans(): List<IfThenPlan> = plans.toList()
    fun checkIns(): List<CheckIn> = checkIns.toList()
    fun sessions(): List<AnchorSession> = sessions.toList()
    fun moments(): List<ConnectionMoment> = moments.toList()

    // Clears isDefault on every child and bumps each updatedAt. A blank id gets a random UUID and
    // a zero createdAt is replaced by clock(). An existing id is replaced in place, otherwise the
    // child is appended. The id also becomes lastSelectedChildProfileId, which selectedChild
    // checks first.
    fun setDefaultChild(child: ChildProfile) {
        children.replaceAll { it.copy(isDefault = false, updatedAt = clock()) }
        val normalized = child.copy(id = child.id.ifBlank { UUID.randomUUID().toString() }, isDefault = true, createdAt = child.createdAt.takeIf { it != 0L } ?: clock(), updatedAt = clock())
        val index = children.indexOfFirst { it.id == normalized.id }
        if (index >= 0) children[index] = normalized else children += normalized
        preferences = preferences.copy(lastSelectedChildProfileId = normalized.id)
        persist()
    }

    // Text is trimmed and cut to 160 characters. require throws IllegalArgumentException when
    // nothing is left.
    fun addAnchorSentence(text: String, primary: Boolean = false): AnchorSentence {
        val clean = text.trim().take(160)
        require(clean.isNotBlank())
        if (primary) sentences.replaceAll { it.copy(isPrimary = false, updatedAt = clock()) }
        // The new sentence becomes primary if requested, or if no sentence is primary yet. After
        // the demotion above, a primary request always yields true.
        return AnchorSentence(UUID.randomUUID().toString(), clean, true, primary || sentences.none { it.isPrimary }, SentenceSource.USER, clock(), clock())
            .also { sentences += it; ensurePrimarySentence(); persist() }
    }

    // The sentence with a matching id becomes primary and all others are cleared; every updatedAt
    // is bumped. An unknown id clears them all, then ensurePrimarySentence promotes the first
    // active sentence.
    fun setPrimarySentence(id: String) {
        sentences.replaceAll { it.copy(isPrimary = it.id == id, updatedAt = clock()) }
        ensurePrimarySentence()
        persist()
    }

    fun saveCompass(values: Set<String>, sentence: String, why: String?) {
        // Keeps the first five values in set iteration order. A blank sentence keeps the previous
        // one. A blank why is stored here as an empty string but reads back as null after restore.
        fatherCompass = FatherCompass(values.take(5).toSet(), sentence.trim().take(240).ifBlank { fatherCompass.sentence }, why?.trim()?.take(500), clock())
        persist()
    }

    fun upsertContact(contact: EmergencyContact): EmergencyContact {
        // Normalizes before storing: a UUID replaces a blank id, names and phone numbers are
        // trimmed, and clock() replaces a zero createdAt.
        val clean = contact.copy(id = contact.id.ifBlank { UUID.randomUUID().toString() }, displayName = contact.displayName.trim(), phoneNumber = contact.phoneNumber.trim(), createdAt = contact.createdAt.takeIf { it != 0L } ?: clock(), updatedAt = clock())
        // A blank name or phone returns the cleaned contact without storing or persisting it. The
        // return value alone does not show this, and it also does not show a new contact dropped
        // because the list is full.
        if (clean.displayName.isBlank() || clean.phoneNumber.isBlank()) return clean
        val index = contacts.indexOfFirst { it.id == clean.id }
        when {
            index >= 0 -> contacts[index] = clean
            contacts.size < MAX_CONTACTS -> contacts += clean
        }
        persist()
        return clean
    }

    fun deleteContact(id: String) { contacts.removeAll { it.id == id }; persist() }
    // The transform runs with the current preferences as receiver. Its result is stored without
    // the delay check that onboarding applies.
    fun updatePreferences(transform: UserPreferences.() -> UserPreferences) { preferences = preferences.transform(); persist() }

    fun saveCheckIn(level: AlarmLevel, source: EntrySource): CheckIn {
        val entry = CheckIn(UUID.randomUUID().toString(), level, source, clock())
        checkIns += entry
        // Only RED and DARK_RED trigger a reminder, and only when reminders are enabled. The
        // reminder has no session id and persists itself before this method persists again.
        if ((level == AlarmLevel.RED || level == AlarmLevel.DARK_RED) && preferences.repairReminderEnabled) createRepairReminder(null)
        persist()
        return entry
    }

    // Starts with no completion time. completeSession later fills completedAt by matching this id.
    fun startSession(level: AlarmLevel, source: EntrySource, selectedTrigger: TriggerType? = null): AnchorSession =
        AnchorSession(UUID.randomUUID().toString(), level, source, startedAt = clock(), selectedTrigger = selectedTrigger)
            .also { sessions += it; persist() }

    // An unknown session id updates nothing, but the journal entry and repair reminder are still
    // created. In that case the journal entry's trigger is null because the session lookup returns
    // null.
    fun completeSession(sessionId: String, createJournal: Boolean = false, createRepair: Boolean = false) {
        val index = sessions.indexOfFirst { it.id == sessionId }
        val session = sessions.getOrNull(index)
        if (index >= 0) sessions[index] = sessions[index].copy(completedAt = clock(), createdRepairReminder = createRepair)
        // The automatic journal entry uses strength 3, no body signals or patterns, one fixed
        // success marker, and links back through sessionId.
        if (createJournal) saveJournal(session?.selectedTrigger, 3, emptySet(), emptySet(), setOf("Muster bemerkt"), null, sessionId)
        if (createRepair) createRepairReminder(sessionId = sessionId)
        persist()
    }

    fun createRepairReminder(sessionId: String?, reason: RepairReason? = null, textOverride: String? = null): RepairReminder {
        val child = selectedChild()
        // A non-blank override is used as is. Otherwise text is generated from the selected
        // child's age group (AGE_3_5 when there is no child) and the reason. childProfileId is
        // null without a child.
        val text = textOverride?.takeIf { it.isNotBlank() } ?: RepairTextGenerator.generate(child?.ageGroup ?: AgeGroup.AGE_3_5, reason)
        return RepairReminder(UUID.randomUUID().toString(), child?.id, reason, RepairStatus.OPEN, text, clock())
            .also { repairs += it; persist() }
    }

    fun markRepairDone(id: String, finalText: String? = null) {
        val index = repairs.indexOfFirst { it.id == id }
        // A blank or null finalText keeps the existing suggested text. An unknown id changes
        // nothing, but persist still runs.
        if (index >= 0) repairs[index] = repairs[index].copy(status = RepairStatus.DONE, suggestedText = finalText?.takeIf { it.isNotBlank() } ?: repairs[index].suggestedText, completedAt = clock())
        persist()
    }

    fun snoozeRepair(id: String, minutes: Int) {
        val index = repairs.indexOfFirst { it.id == id }
        // An unlisted minute value falls back to 15. With minutes 30 the reminder reopens at
        // clock() + 30 × 60_000 = clock() + 1_800_000 ms. The Long literal keeps the
        // multiplication in Long.
        if (index >= 0) repairs[index] = repairs[index].copy(status = RepairStatus.SNOOZED, snoozedUntil = clock() + (if (minutes in ALLOWED_DELAYS) minutes else 15) * 60_000L)
        persist()
    }

    fun dismissRepair(id: String) {
        val index = repairs.indexOfFirst { it.id == id }
        // Sets only the status. completedAt and snoozedUntil are left as they were.
        if (index >= 0) repairs[index] = repairs[index].copy(status = RepairStatus.DISMISSED)
        persist()
    }

    fun deleteRepairHistory() { repairs.clear(); persist() }

    fun saveJournal(trigger: TriggerType?, strength: Int, body: Set<String>, patterns: Set<String>, successes: Set<String>, note: String?, sessionId: String? = null): JournalEntry {
        // Strength is checked before anything is created, so out-of-range values throw and nothing
        // is saved. The note is cut to 500 characters but not trimmed.
        require(strength in 1..5)
        return JournalEntry(UUID.randomUUID().toString(), clock(), trigger, strength, body, patterns, successes, note?.take(500), sessionId)
            .also { journal += it; persist() }
    }

    fun updateJournal(entry: JournalEntry) {
        val index = journal.indexOfFirst { it.id == entry.id }
        // The strength check runs even when the id is unknown. An unknown id is then ignored, not
        // added, and every field except the shortened note is taken from the caller unchanged.
        require(entry.alarmStrength in 1..5)
        if (index >= 0) journal[index] = entry.copy(note = entry.note?.take(500))
        persist()
    }

    fun deleteJournal(id: String) { journal.removeAll { it.id == id }; persist() }

    // Appends without checking for an existing id, so adding the same id twice stores two plans.
    fun addPlan(plan: IfThenPlan) { plans += plan.copy(id = plan.id.ifBlank { UUID.randomUUID().toString() }, createdAt = plan.createdAt.takeIf { it != 0L } ?: clock(), updatedAt = clock()); persist() }

    fun updatePlan(plan: IfThenPlan) {
        val index = plans.indexOfFirst { it.id == plan.id }
        // An unknown id falls back to addPlan, which persists, so the store is written twice on
        // that path.
        if (index >= 0) plans[index] = plan.copy(updatedAt = clock()) else addPlan(plan)
        persist()
    }

    fun deletePlan(id: String) { plans.removeAll { it.id == id }; persist() }

    // Only the text is kept in preferences; the date is not stored. dailyFocus keeps returning
    // this text on later days until it is replaced.
    fun saveDailyFocus(text: String): DailyFocus {
        val focus = DailyFocus("focus-${LocalDate.now()}", LocalDate.now().toString(), text.take(160), FocusSource.MANUAL)
        preferences = preferences.copy(lastDailyFocusText = focus.text)
        persist()
        return focus
    }

    // Any stored text counts as manual, even an empty string. After a restore a blank text reads
    // back as null, and the focus is then picked from plans by IfThenPlanSelector.
    fun dailyFocus(): DailyFocus = DailyFocus(
        "focus-${LocalDate.now()}", LocalDate.now().toString(),
        preferences.lastDailyFocusText ?: IfThenPlanSelector.dailyFocus(plans),
        if (preferences.lastDailyFocusText != null) FocusSource.MANUAL else FocusSource.PLAN,
    )

    fun weeklyInsight(): String = WeeklyInsightGenerator.generate(journal)

    // The text is stored without trimming or a length limit, stamped with today's date string and
    // the clock time.
    fun completeConnectionMoment(text: String) {
        moments += ConnectionMoment(UUID.randomUUID().toString(), text, LocalDate.now().toString(), clock())
        persist()
    }

    // Prefers the last selected id. If that id is missing or no longer present, it falls back to
    // the first child marked default, and returns null when the list is empty.
    fun selectedChild(): ChildProfile? = children.firstOrNull { it.id == preferences.lastSelectedChildProfileId } ?: children.firstOrNull { it.isDefault }

    // Same content that persist writes, indented by two spaces for reading.
    fun exportJson(): String = toJson().toString(2)

    fun deleteAll() {
        // The store is cleared before the lists are reset. seedDefaults then persists the fresh
        // defaults, and the final persist writes the same state again.
        store?.clear(); sentences.clear(); children.clear(); contacts.clear(); checkIns.clear(); sessions.clear(); journal.clear(); repairs.clear(); plans.clear(); moments.clear()
        preferences = UserPreferences(); fatherCompass = FatherCompass(); seedDefaults(); persist()
    }

    // Promotes the first active sentence when no active primary sentence exists.
    private fun ensurePrimarySentence() {
        // Only a sentence that is both active and primary counts. An inactive primary does not
        // stop promotion, and when no sentence is active nothing changes.
        if (sentences.none { it.isActive && it.isPrimary }) sentences.indexOfFirst { it.isActive }.takeIf { it >= 0 }?.let {
            sentences[it] = sentences[it].copy(isPrimary = true, updatedAt = clock())
        }
    }

    // Rewrites the whole state on every call, so cost grows with total history size.
    private fun persist() { store?.save(toJson().toString()) }

    private fun restore(): Boolean {
        // Returns false, which leads to seeding, when there is no store or load yields null.
        val raw = store?.load() ?: return false
        return runCatching {
            // A JSON parse failure makes runCatching return false. Preference and compass fields
            // fall back to their defaults when their objects are missing.
            JSONObject(raw).run {
                preferences = prefFromJson(optJSONObject("preferences")); fatherCompass = compassFromJson(optJSONObject("fatherCompass"))
                // A missing array leaves the list empty. An entry that fails to parse is skipped
                // instead of failing the whole restore.
                replaceWith(sentences, optJSONArray("sentences")) { sentenceFromJson(it) }
                replaceWith(children, optJSONArray("children")) { childFromJson(it) }
                replaceWith(contacts, optJSONArray("contacts")) { contactFromJson(it) }
                replaceWith(checkIns, optJSONArray("checkIns")) { checkInFromJson(it) }
                replaceWith(sessions, optJSONArray("sessions")) { sessionFromJson(it) }
                replaceWith(journal, optJSONArray("journal")) { journalFromJson(it) }
                replaceWith(repairs, optJSONArray("repairs")) { repairFromJson(it) }
                replaceWith(plans, optJSONArray("plans")) { planFromJson(it) }
                replaceWith(moments, optJSONArray("moments")) { momentFromJson(it) }
                // Repairs primary state after loading, since saved data may have no active primary
                // sentence.
                ensurePrimarySentence(); true
            }
        }.getOrDefault(false)
    }

    private fun <T> replaceWith(list: MutableList<T>, array: JSONArray?, parse: (JSONObject) -> T) {
        // The list is cleared before reading, so restored data replaces any earlier contents.
        // Entries lacking required keys, such as id, make getString throw and are dropped one by
        // one.
        list.clear(); if (array == null) return
        for (i in 0 until array.length()) runCatching { list.add(parse(array.getJSONObject(i))) }
    }

    // The schema number is written out but is not read by restore.
    private fun toJson(): JSONObject = JSONObject().put("schema", 1)
        .put("preferences", preferences.toJson()).put("fatherCompass", fatherCompass.toJson())
        .put("sentences", sentences.mapJson { it.toJson() }).put("children", children.mapJson { it.toJson() })
        .put("contacts", contacts.mapJson { it.toJson() }).put("checkIns", checkIns.mapJson { it.toJson() })
        .put("sessions", sessions.mapJson { it.toJson() }).put("journal", journal.mapJson { it.toJson() })
        .put("repairs", repairs.mapJson { it.toJson() }).put("plans", plans.mapJson { it.toJson() })
        .put("moments", moments.mapJson { it.toJson() })

    private fun <T> List<T>.mapJson(transform: (T) -> JSONObject) = JSONArray().also { array -> forEach { array.put(transform(it)) } }
    private fun Set<String>.toJsonArray() = JSONArray().also { array -> forEach(array::put) }
    // Blank strings are dropped and duplicates collapse into the set.
    private fun JSONArray?.toStringSet(): Set<String> = if (this == null) emptySet() else (0 until length()).mapNotNull { optString(it).takeIf(String::isNotBlank) }.toSet()
    // Names that match no TriggerType are dropped rather than failing the parse.
    private fun JSONArray?.toTriggerSet(): Set<TriggerType> = if (this == null) emptySet() else (0 until length()).mapNotNull { runCatching { TriggerType.valueOf(optString(it)) }.getOrNull() }.toSet()
    // Null values leave the key out, so the readers below treat a missing key as null or a
    // default.
    private fun JSONObject.putOpt(name: String, value: Any?) = apply { value?.let { put(name, it) } }

    private fun AnchorSentence.toJson(): JSONObject = JSONObject().put("id", id).put("text", text).put("isActive", isActive).put("isPrimary", isPrimary).put("source", source.name).put("createdAt", createdAt).put("updatedAt", updatedAt)
    // Id and text are required. isActive defaults to true, and updatedAt falls back to createdAt.
    private fun sentenceFromJson(json: JSONObject): AnchorSentence = AnchorSentence(json.getString("id"), json.getString("text"), json.optBoolean("isActive", true), json.optBoolean("isPrimary"), json.optString("source").enumValue(SentenceSource.DEFAULT), json.optLong("createdAt"), json.optLong("updatedAt", json.optLong("createdAt")))
    private fun ChildProfile.toJson(): JSONObject = JSONObject().put("id", id).putOpt("displayName", displayName).put("ageGroup", ageGroup.name).put("isDefault", isDefault).put("createdAt", createdAt).put("updatedAt", updatedAt)
    // A missing isDefault reads as true, and a missing or unknown age group becomes AGE_3_5.
    private fun childFromJson(json: JSONObject): ChildProfile = ChildProfile(json.getString("id"), json.optString("displayName").ifBlank { null }, json.optString("ageGroup").enumValue(AgeGroup.AGE_3_5), json.optBoolean("isDefault", true), json.optLong("createdAt"), json.optLong("updatedAt", json.optLong("createdAt")))
    private fun EmergencyContact.toJson(): JSONObject = JSONObject().put("id", id).put("displayName", displayName).put("phoneNumber", phoneNumber).put("messageTemplate", messageTemplate).put("isEnabled", isEnabled).put("syncToWear", syncToWear).put("createdAt", createdAt).put("updatedAt", updatedAt)
    // A missing message template falls back to Defaults.emergencyMessage, and contacts are enabled
    // by default.
    private fun contactFromJson(json: JSONObject): EmergencyContact = EmergencyContact(json.getString("id"), json.optString("displayName"), json.optString("phoneNumber"), json.optString("messageTemplate", Defaults.emergencyMessage), json.optBoolean("isEnabled", true), json.optBoolean("syncToWear"), json.optLong("createdAt"), json.optLong("updatedAt", json.optLong("createdAt")))
    private fun CheckIn.toJson(): JSONObject = JSONObject().put("id", id).put("alarmLevel", alarmLevel.name).put("source", source.name).put("createdAt", createdAt)
    // An unknown alarm level reads as GREEN and an unknown source as PHONE_APP.
    private fun checkInFromJson(json: JSONObject): CheckIn = CheckIn(json.getString("id"), json.optString("alarmLevel").enumValue(AlarmLevel.GREEN), json.optString("source").enumValue(EntrySource.PHONE_APP), json.optLong("createdAt"))
    private fun AnchorSession.toJson(): JSONObject = JSONObject().put("id", id).put("alarmLevel", alarmLevel.name).put("source", source.name).put("startedAt", startedAt).putOpt("completedAt", completedAt).putOpt("selectedTrigger", selectedTrigger?.name).put("createdRepairReminder", createdRepairReminder).putOpt("notes", notes)
    // An unknown level reads as RED here, unlike GREEN for check-ins. Blank notes become null.
    private fun sessionFromJson(json: JSONObject): AnchorSession = AnchorSession(json.getString("id"), json.optString("alarmLevel").enumValue(AlarmLevel.RED), json.optString("source").enumValue(EntrySource.PHONE_APP), json.optLong("startedAt"), json.optLongOrNull("completedAt"), json.optString("selectedTrigger").enumValueOrNull<TriggerType>(), json.optBoolean("createdRepairReminder"), json.optString("notes").ifBlank { null })
    private fun JournalEntry.toJson(): JSONObject = JSONObject().put("id", id).put("createdAt", createdAt).putOpt("triggerType", triggerType?.name).put("alarmStrength", alarmStrength).put("bodySignals", bodySignals.toJsonArray()).put("patternTypes", patternTypes.toJsonArray()).put("successMarkers", successMarkers.toJsonArray()).putOpt("note", note).putOpt("sourceSessionId", sourceSessionId)
    // Strength defaults to 3 and is not range-checked on load, unlike saveJournal and
    // updateJournal.
    private fun journalFromJson(json: JSONObject): JournalEntry = JournalEntry(json.getString("id"), json.optLong("createdAt"), json.optString("triggerType").enumValueOrNull<TriggerType>(), json.optInt("alarmStrength", 3), json.optJSONArray("bodySignals").toStringSet(), json.optJSONArray("patternTypes").toStringSet(), json.optJSONArray("successMarkers").toStringSet(), json.optString("note").ifBlank { null }, json.optString("sourceSessionId").ifBlank { null })
    private fun RepairReminder.toJson(): JSONObject = JSONObject().put("id", id).putOpt("childProfileId", childProfileId).putOpt("reason", reason?.name).put("status", status.name).put("suggestedText", suggestedText).put("createdAt", createdAt).putOpt("snoozedUntil", snoozedUntil).putOpt("completedAt", completedAt)
    // An unknown status reads as OPEN. Missing timestamps stay null through optLongOrNull.
    private fun repairFromJson(json: JSONObject): RepairReminder = RepairReminder(json.getString("id"), json.optString("childProfileId").ifBlank { null }, json.optString("reason").enumValueOrNull<RepairReason>(), json.optString("status").enumValue(RepairStatus.OPEN), json.optString("suggestedText"), json.optLong("createdAt"), json.optLongOrNull("snoozedUntil"), json.optLongOrNull("completedAt"))
    private fun IfThenPlan.toJson(): JSONObject = JSONObject().put("id", id).put("triggerType", triggerType.name).put("situationText", situationText).putOpt("oldPatternText", oldPatternText).put("newPlanText", newPlanText).put("childSentence", childSentence).put("isActive", isActive).put("createdAt", createdAt).put("updatedAt", updatedAt)
    // updatedAt defaults to 0, not to createdAt as in the other readers. An unknown trigger
    // becomes OTHER.
    private fun planFromJson(json: JSONObject): IfThenPlan = IfThenPlan(json.getString("id"), json.optString("triggerType").enumValue(TriggerType.OTHER), json.optString("situationText"), json.optString("oldPatternText").ifBlank { null }, json.optString("newPlanText"), json.optString("childSentence"), json.optBoolean("isActive", true), json.optLong("createdAt"), json.optLong("updatedAt"))
    private fun ConnectionMoment.toJson(): JSONObject = JSONObject().put("id", id).put("text", text).put("dateLocal", dateLocal).putOpt("completedAt", completedAt)
    // Id, text and dateLocal are required, so a moment missing any of them is skipped by
    // replaceWith.
    private fun momentFromJson(json: JSONObject): ConnectionMoment = ConnectionMoment(json.getString("id"), json.getString("text"), json.getString("dateLocal"), json.optLongOrNull("completedAt"))
    private fun UserPreferences.toJson(): JSONObject = JSONObject().put("onboardingCompleted", onboardingCompleted).put("appLockEnabled", appLockEnabled).put("repairReminderEnabled", repairReminderEnabled).put("repairReminderDelayMinutes", repairReminderDelayMinutes).put("dailyFocusReminderEnabled", dailyFocusReminderEnabled).put("hapticsEnabled", hapticsEnabled).put("wearSyncEnabled", wearSyncEnabled).putOpt("lastSelectedChildProfileId", lastSelectedChildProfileId).put("frequentTriggers", frequentTriggers.map(TriggerType::name).toSet().toJsonArray()).putOpt("lastDailyFocusText", lastDailyFocusText)
    // Defaults match the writer's fields. The stored delay is taken as is, without the
    // ALLOWED_DELAYS check.
    private fun prefFromJson(json: JSONObject?): UserPreferences = if (json == null) UserPreferences() else UserPreferences(json.optBoolean("onboardingCompleted"), json.optBoolean("appLockEnabled"), json.optBoolean("repairReminderEnabled", true), json.optInt("repairReminderDelayMinutes", 15), json.optBoolean("dailyFocusReminderEnabled"), json.optBoolean("hapticsEnabled", true), json.optBoolean("wearSyncEnabled", true), json.optString("lastSelectedChildProfileId").ifBlank { null }, json.optJSONArray("frequentTriggers").toTriggerSet(), json.optString("lastDailyFocusText").ifBlank { null })
    private fun FatherCompass.toJson(): JSONObject = JSONObject().put("values", values.toJsonArray()).put("sentence", sentence).putOpt("personalWhy", personalWhy).put("updatedAt", updatedAt)
    // An empty or missing values array falls back to the default compass values, as does a missing
    // sentence.
    private fun compassFromJson(json: JSONObject?): FatherCompass = if (json == null) FatherCompass() else FatherCompass(json.optJSONArray("values").toStringSet().ifEmpty { FatherCompass().values }, json.optString("sentence", FatherCompass().sentence), json.optString("personalWhy").ifBlank { null }, json.optLong("updatedAt"))

    // Null is turned into an empty string, which matches no constant. Any unknown name, such as
    // "PURPLE", returns the default.
    private inline fun <reified T : Enum<T>> String?.enumValue(default: T): T = runCatching { enumValueOf<T>(this ?: "") }.getOrDefault(default)
    private inline fun <reified T : Enum<T>> String?.enumValueOrNull(): T? = runCatching { enumValueOf<T>(this ?: "") }.getOrNull()
    // A missing key or JSON null gives null instead of optLong's zero, keeping optional timestamps
    // distinct from 0.
    private fun JSONObject.optLongOrNull(name: String): Long? = if (has(name) && !isNull(name)) optLong(name) else null
}
