package app.remote.tv.core.ircc;

/**
 * The keys the Sony remote sends, each with its IRCC code: the Base64 of the key's IR command
 * (system, category, command), as a Sony TV takes it in X_SendIRCC.
 */
public enum IrccKey {
    PowerOff("AAAAAQAAAAEAAAAvAw=="),
    WakeUp("AAAAAQAAAAEAAAAuAw=="),
    Input("AAAAAQAAAAEAAAAlAw=="),
    Mute("AAAAAQAAAAEAAAAUAw=="),
    VolumeUp("AAAAAQAAAAEAAAASAw=="),
    VolumeDown("AAAAAQAAAAEAAAATAw=="),
    ChannelUp("AAAAAQAAAAEAAAAQAw=="),
    ChannelDown("AAAAAQAAAAEAAAARAw=="),
    Num1("AAAAAQAAAAEAAAAAAw=="),
    Num2("AAAAAQAAAAEAAAABAw=="),
    Num3("AAAAAQAAAAEAAAACAw=="),
    Num4("AAAAAQAAAAEAAAADAw=="),
    Num5("AAAAAQAAAAEAAAAEAw=="),
    Num6("AAAAAQAAAAEAAAAFAw=="),
    Num7("AAAAAQAAAAEAAAAGAw=="),
    Num8("AAAAAQAAAAEAAAAHAw=="),
    Num9("AAAAAQAAAAEAAAAIAw=="),
    Num0("AAAAAQAAAAEAAAAJAw=="),
    Up("AAAAAQAAAAEAAAB0Aw=="),
    Down("AAAAAQAAAAEAAAB1Aw=="),
    Left("AAAAAQAAAAEAAAA0Aw=="),
    Right("AAAAAQAAAAEAAAAzAw=="),
    DpadCenter("AAAAAQAAAAEAAABlAw=="),
    Home("AAAAAQAAAAEAAABgAw=="),
    Exit("AAAAAQAAAAEAAABjAw=="),
    PictureMode("AAAAAQAAAAEAAABkAw=="),
    PicOff("AAAAAQAAAAEAAAA+Aw=="),
    Play("AAAAAgAAAJcAAAAaAw=="),
    Pause("AAAAAgAAAJcAAAAZAw=="),
    Next("AAAAAgAAAJcAAAA9Aw=="),
    Prev("AAAAAgAAAJcAAAA8Aw=="),
    Rewind("AAAAAgAAAJcAAAAbAw=="),
    Forward("AAAAAgAAAJcAAAAcAw==");

    private final String code;

    IrccKey(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
