/*
 * Lists each remote key and app shortcut together with its lowercase wire string.
 */
package com.elvitec.remotelgtvs.struct;

/**
 * A remote key or app shortcut. getCommand() is the string the watch writes as tv_cmd in
 * /send_tv_cmd; each one is unique.
 */
public enum Command {
    APP_DISNEY("app_disney"),
    APP_NETFLIX("app_netflix"),
    APP_PRIME("app_prime"),
    APP_YOUTUBE("app_youtube"),
    /**
     * processCommandQueue maps KEY_0 to KEY_9 onto KeyCode NUM_ names by slicing the constant
     * name, so renaming these breaks that lookup.
     */
    KEY_0("key_0"),
    KEY_1("key_1"),
    KEY_2("key_2"),
    KEY_3("key_3"),
    KEY_4("key_4"),
    KEY_5("key_5"),
    KEY_6("key_6"),
    KEY_7("key_7"),
    KEY_8("key_8"),
    KEY_9("key_9"),
    /**
     * Both power constants make processCommandQueue send powerOff, but only KEY_POWER makes
     * searchDevices connect a saved TV directly.
     */
    KEY_POWEROFF("key_poweroff"),
    KEY_POWER("key_power"),
    KEY_MUTE("key_mute"),
    KEY_RETURN("key_return"),
    KEY_HOME("key_home"),
    KEY_VOLUP("key_volup"),
    KEY_VOLDOWN("key_voldown"),
    KEY_CHUP("key_chup"),
    KEY_CHDOWN("key_chdown"),
    KEY_UP("key_up"),
    KEY_DOWN("key_down"),
    KEY_LEFT("key_left"),
    KEY_RIGHT("key_right"),
    KEY_ENTER("key_enter"),
    KEY_MINUS("key_minus"),
    KEY_PRECH("key_prech"),
    KEY_BLUE("key_blue"),
    KEY_RED("key_red"),
    KEY_YELLOW("key_yellow"),
    KEY_GREEN("key_green"),
    KEY_REWIND("key_rewind"),
    KEY_PLAY("key_play"),
    KEY_PAUSE("key_pause"),
    KEY_FF("key_ff"),
    KEY_STOP("key_stop"),
    KEY_SETTINGS("key_settings"),
    KEY_GUIDE("key_guide"),
    KEY_NETFLIX("key_netflix"),
    KEY_EXIT("key_exit"),
    KEY_INFO("key_info"),
    KEY_CHANNEL_LIST("key_channel_list"),
    KEY_SOURCE("key_source");

    /**
     * The wire string; processCommandQueue logs it before each send.
     */
    private final String command;

    Command(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
