/*
 * Maps each remote button to its protocol key name. The enum constant is only the name used in
 * code, and getValue returns the string that goes after /keypress/, so VOLUME_UP results in POST
 * /keypress/VolumeUp.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

/** The keys of Roku's External Control Protocol, sent as POST /keypress/<value>. */
public enum RemoteKey {
    POWER_OFF("PowerOff"),
    INPUTTUNER("InputTuner"),
    INPUTAV1("InputAV1"),
    INPUTHDMI1("InputHDMI1"),
    INPUTHDMI2("InputHDMI2"),
    INPUTHDMI3("InputHDMI3"),
    INPUTHDMI4("InputHDMI4"),
    BACK("Back"),
    UP("Up"),
    HOME("Home"),
    LEFT("Left"),
    SELECT("Select"),
    RIGHT("Right"),
    INTANT_REPLAY("InstantReplay"),
    DOWN("Down"),
    INFO("Info"),
    REV("Rev"),
    PLAY("Play"),
    FWD("Fwd"),
    VOLUME_UP("VolumeUp"),
    VOLUME_DOWN("VolumeDown"),
    VOLUME_MUTE("VolumeMute"),
    CHANNELDOWN("ChannelDown"),
    CHANNELUP("ChannelUp"),
    BACKSPACE("Backspace"),
    LIT_("Lit_");

    private final String value;

    RemoteKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
