/*
 * Checks the framing the session code relies on. Frames built by RemotePacketFactory must come
 * back byte for byte from PacketParser.readPacket, and a keyboard frame must reach
 * ImeClientCallback.onEditorStarted with its hint, input type and text decoded. Truncated or
 * malformed input must return an error code without any callback firing. A dynamic proxy
 * implements the callback and records each method name and argument array in call order, so tests
 * assert on slots and arguments after dispatching. showKeyboard and putString build the keyboard
 * frame by hand, so the parser is checked against bytes the factory does not produce.
 */
package renlevia.android.smarttv.wifi.remote.tvremote.androidauth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The frames the Android TV session rests on: [0x01][type][2-byte length][payload]. */
@RunWith(RobolectricTestRunner.class)
public class PacketRulesTest {
    private final List<String> slots = new ArrayList<>();
    private final List<Object[]> arguments = new ArrayList<>();
    /**
     * Each call to any method of the interface appends its name and arguments, then returns null.
     * Both lists belong to the test instance, and JUnit builds a fresh instance for every test.
     */
    private final ImeClientCallback callback = (ImeClientCallback) Proxy.newProxyInstance(
            ImeClientCallback.class.getClassLoader(), new Class<?>[]{ImeClientCallback.class}, (proxy, method, args) -> {
                slots.add(method.getName());
                arguments.add(args);
                return null;
            });

    @Test
    public void aFrameTheFactoryBuildsIsReadBackWhole() throws IOException {
        RemotePacketFactory factory = new RemotePacketFactory();
        // A payload past 32767 bytes too: its length field reads as unsigned.
        for (String text : new String[]{"hello", String.join("", Collections.nCopies(40000, "x"))}) {
            byte[] frame = factory.buildCommitTextPacket(text, 1);
            // Bytes 2 and 3 are masked with 0xff before they are combined, so a 40000-byte payload
            // reads as 40000 and not as a negative short. The field must equal everything after
            // the 4-byte header.
            assertEquals(frame.length - 4, ((frame[2] & 0xff) << 8) | (frame[3] & 0xff));
            // 65539 is 4 header bytes plus 65535, the largest payload a 16-bit length allows, so
            // any frame fits in this buffer.
            byte[] read = new byte[65539];
            assertEquals(frame.length, PacketParser.readPacket(new ByteArrayInputStream(frame), read));
            assertArrayEquals(frame, Arrays.copyOf(read, frame.length));
        }
    }

    @Test
    public void theTvsKeyboardFrameIsParsedIntoItsSlot() {
        byte[] frame = showKeyboard("Search", "tv");
        assertEquals(PacketParser.TYPE_SHOW_IME, PacketParser.dispatch(frame, frame.length, callback));
        assertEquals(Collections.singletonList("onEditorStarted"), slots);
        EditorInfo info = (EditorInfo) arguments.get(0)[0];
        ExtractedText text = (ExtractedText) arguments.get(0)[2];
        assertEquals("Search", info.hintText.toString());
        assertEquals(1, info.inputType);
        assertEquals("tv", text.text.toString());
        assertEquals(2, text.selectionEnd);
    }

    @Test
    public void aShortOrBadFrameReachesNoSlot() throws IOException {
        byte[] key = new RemotePacketFactory().buildKeyEventPacket(22, 0);
        // The stream ends inside the frame.
        assertEquals(-5, PacketParser.readPacket(new ByteArrayInputStream(key, 0, key.length - 1), new byte[64]));
        assertEquals(-5, PacketParser.readPacket(new ByteArrayInputStream(key, 0, 2), new byte[64]));

        byte[] keyboard = showKeyboard("Search", "tv");
        // For ("Search", "tv") the payload is 53 bytes (8 + 11 + 3 + 7 + 24), so the frame is 57.
        // Cutting 3 bytes and lowering byte 3 to 50 keeps the header and the length in agreement,
        // so only the decoding of the payload itself can reject this frame.
        byte[] cut = Arrays.copyOf(keyboard, keyboard.length - 3);
        cut[3] -= 3;   // a consistent length field, but the extracted text is cut short
        // The next three cases are: a first byte other than 0x01, a length field of 1 with no
        // payload byte present, and a type-0x05 frame carrying a 2-byte payload.
        byte[] otherVersion = {0x02, 0x15, 0, 0};
        byte[] wrongLength = {0x01, 0x15, 0, 1};
        byte[] resultWithoutCode = {0x01, 0x05, 0, 2, 0, 1};
        for (byte[] bad : new byte[][]{cut, otherVersion, wrongLength, resultWithoutCode}) {
            assertEquals(-10, PacketParser.dispatch(bad, bad.length, callback));
        }
        // No rejected frame may reach the callback, not even partly decoded.
        assertEquals(Collections.emptyList(), slots);
    }

    /** The show-keyboard frame as the TV sends it. */
    private static byte[] showKeyboard(String hint, String text) {
        ByteBuffer payload = ByteBuffer.allocate(256);
        payload.putInt(1).putInt(3);
        putString(payload, hint);
        payload.put((byte) 0).put((byte) 0).put((byte) 0);
        putString(payload, text);
        payload.putInt(0).putInt(-1).putInt(-1).putInt(text.length()).putInt(text.length()).putInt(0);
        byte[] frame = new byte[4 + payload.position()];
        frame[0] = 1;
        frame[1] = (byte) PacketParser.TYPE_SHOW_IME;
        frame[3] = (byte) payload.position();
        System.arraycopy(payload.array(), 0, frame, 4, payload.position());
        return frame;
    }

    private static void putString(ByteBuffer buffer, String s) {
        // Each string is a zero byte, a 4-byte big-endian length (ByteBuffer's default order) and
        // then the UTF-8 bytes, so the length counts bytes, not chars.
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        buffer.put((byte) 0).putInt(bytes.length).put(bytes);
    }
}
