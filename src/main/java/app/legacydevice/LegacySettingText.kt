/*
 * Picks one of four parsers by looking for marker substrings in the text. The first marker found
 * decides the parser.
 */
package app.legacydevice

import app.settings2.SettingParser2
import app.settings2.SettingsParser
import app.settings2.decodeGenericSetting
import app.settings2.parseGenericSetting
import jp.belviren.decodesettinglib.generic.GenericSetting

/**
 * Reads the decrypted setting text of a legacy device into a GenericSetting with the parser of its
 * format, which its keys tell: sectioned files (__beg_section=), ARC_* keys, ModelName keys, or
 * the plain key=value form (curr_fw_ver, lan_hwaddr). The parsers throw on a missing mandatory
 * value.
 */
object LegacySettingText {
    /**
     * The checks run in order, so text containing both __beg_section= and ARC_ goes to
     * decodeGenericSetting. Empty text matches no marker and falls through to parseGenericSetting.
     */
    fun parse(text: String): GenericSetting = when {
        text.contains("__beg_section=") -> decodeGenericSetting(text)
        text.contains("ARC_") -> SettingsParser.parseSettings(text)
        text.contains("ModelName") -> SettingParser2.parseGenericSetting(text)
        else -> parseGenericSetting(text)
    }
}
