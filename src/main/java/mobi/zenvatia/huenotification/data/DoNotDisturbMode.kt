/*
 * Names the do-not-disturb modes, each tied to the string key it is stored under, and maps a key
 * back to its mode.
 */
package mobi.zenvatia.huenotification.data

enum class DoNotDisturbMode(val modeName: String) {
    ON("on"),
    DO_NOT_DISTURB("doNotDisturb"),
    DO_NOT_DISTURB_1H("doNotDisturb_1H"),
    DO_NOT_DISTURB_3H("doNotDisturb_3H");

    companion object {
        /**
         * Exact, case-sensitive match; an unknown key gives null.
         */
        @JvmStatic
        fun find(key: String): DoNotDisturbMode? {
            return DoNotDisturbMode.values().firstOrNull {
                key == it.modeName
            }
        }
    }
}
