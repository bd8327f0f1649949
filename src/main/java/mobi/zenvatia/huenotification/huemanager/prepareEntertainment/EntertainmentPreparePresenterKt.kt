/*
 * Message codes the prepare presenter posts to its Handler to report outcomes.
 */
@file:JvmName("EntertainmentPreparePresenterKt")

package mobi.zenvatia.huenotification.huemanager.prepareEntertainment

const val MSG_REFRESH_FAILED = 2
const val MSG_START_ENTERTAINMENT_FAILED = 3
const val MSG_START_ENTERTAINMENT_SUCCESS = 4
