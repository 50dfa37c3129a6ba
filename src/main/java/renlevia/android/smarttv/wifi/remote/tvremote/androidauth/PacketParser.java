/*
 * Reads the TV's framed packets from a stream and decodes their payloads. Each frame is a 4-byte
 * header (version byte, type byte, big-endian 16-bit payload length) followed by the payload;
 * readPacket fills a caller's buffer with one frame, and dispatch checks the header and hands the
 * decoded fields to one ImeClientCallback method. Strings use a one-byte null flag, a 32-bit byte
 * count and the bytes, the layout RemotePacketFactory's writeString produces, and readBundle and
 * readExtractedText decode larger records from the same buffer. Negative results are error codes:
 * -2 for a buffer too small, -5 for end of stream, -10 for malformed data.
 */
package renlevia.android.smarttv.wifi.remote.tvremote.androidauth;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public abstract class PacketParser {

    /**
     * Decodes one string: a flag byte (nonzero means null), then an int byte count and that many
     * bytes, decoded with the platform default charset. A count larger than the remaining bytes
     * throws BufferUnderflowException before anything is copied; a negative count fails at the
     * array allocation with NegativeArraySizeException, which dispatch also treats as a bad frame.
     */
    static CharSequence readCharSequence(ByteBuffer buffer) {
        boolean isNull = buffer.get() != 0;

        if (isNull) {
            return null;
        }
        int charSequenceLength = buffer.getInt();
        if (charSequenceLength > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] bytesToRead = new byte[charSequenceLength];
        buffer.get(bytesToRead, 0, charSequenceLength);

        return new String(bytesToRead);
    }

    /**
     * Reads fields in wire order: a flag byte, the text string, then six ints (start offset,
     * partial start, partial end, selection start, selection end, flags); the flag is not checked,
     * so a record is always read in full.
     */
    static ExtractedText readExtractedText(ByteBuffer buffer) {
        buffer.get(); // Skip null / non-null
        ExtractedText extractedText = new ExtractedText();
        extractedText.text = PacketParser.readCharSequence(buffer);
        extractedText.startOffset = buffer.getInt();
        extractedText.partialStartOffset = buffer.getInt();
        extractedText.partialEndOffset = buffer.getInt();
        extractedText.selectionStart = buffer.getInt();
        extractedText.selectionEnd = buffer.getInt();
        extractedText.flags = buffer.getInt();
        return extractedText;
    }


    static String readString(ByteBuffer buffer) {
        CharSequence charSequence = readCharSequence(buffer);
        return charSequence == null ? null : charSequence.toString();
    }


    /**
     * Fills extras from an encoded bundle and returns its entry count, or -10. The first int must
     * carry 0x00FB or 0x03E9 in its high 16 bits and a count of 1 to 4 in its low byte, e.g.
     * 0x00FB0003 gives 3. A short then gives the number of type bytes, and each type byte drives
     * one key/value read; the loop follows that short, not the header count. Entries put before an
     * unknown type byte is met stay in extras.
     */
    static int readBundle(ByteBuffer buffer, Bundle extras) {
        int entryCountAndVersion = buffer.getInt();
        if ((entryCountAndVersion & 0xFFFF0000) != (0x00FB0000) &&
                (entryCountAndVersion & 0xFFFF0000) != (0x03E90000)) {
            return -10;
        }

        int entryCount = entryCountAndVersion & 0xFF;
        if (entryCount <= 0 || entryCount > 4) {
            return -10;
        }


        short typesLength = buffer.getShort();
        byte[] types = new byte[typesLength];
        buffer.get(types);

        for (short typeId = 0; typeId < typesLength; ++typeId) {
            String key = readCharSequence(buffer).toString();

            switch (types[typeId]) {
                case 0: // byte
                    extras.putByte(key, buffer.get());
                    break;
                case 1: // short
                    extras.putShort(key, buffer.getShort());
                    break;
                case 2: // int
                    extras.putInt(key, buffer.getInt());
                    break;
                case 3: // long
                    extras.putLong(key, buffer.getLong());
                    break;
                case 4: // float
                    extras.putFloat(key, buffer.getFloat());
                    break;
                case 5: // bool
                    extras.putBoolean(key, buffer.get() == 1);
                    break;
                case 6: // string
                    extras.putString(key, readCharSequence(buffer).toString());
                    break;
                default: // unknown object
                    return -10;
            }
        }


        return entryCount;
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked; returns size once all have
     * arrived, or -5 if the stream ends first, leaving the bytes already read in data.
     */
    private static int readFully(
            InputStream inputStream,
            byte[] data,
            int offset, int size) throws IOException {

        int totalReadSize = 0;
        int remainingSize = size;

        while (totalReadSize < size) {
            int readSize = inputStream.read(data, (offset + totalReadSize), remainingSize);
            if (readSize < 0) return -5;
            totalReadSize += readSize;
            remainingSize -= readSize;
        }

        return totalReadSize;
    }

    /**
     * Reads one frame into cachedBuffer and returns its total length (payload + 4). The payload
     * length comes from header bytes 2-3 as an unsigned big-endian short, e.g. 01 06 00 10 gives
     * 16 and a result of 20. When the frame does not fit, the payload is read into a new array
     * this method keeps to itself and -2 is returned, so the frame is still consumed and the
     * stream stays aligned at the next header.
     */
    public static int readPacket(
            InputStream inputStream,
            byte[] cachedBuffer) throws IOException {
        if (cachedBuffer.length < 4) return -2;
        int neededSize = -2;
        int responseCode = -5;
        boolean allocatedNewBuffer = false;

        if (-5 == readFully(inputStream, cachedBuffer, 0, 4)) return -5;
        int packetSize = ((cachedBuffer[2] & 0xff) << 8) | (cachedBuffer[3] & 0xff);


        if (cachedBuffer.length < (packetSize + 4)) {
            cachedBuffer = new byte[(packetSize + 4)];
            allocatedNewBuffer = true;
        }

        responseCode = readFully(inputStream, cachedBuffer, 4, packetSize);
        if (-5 == responseCode) return -5;

        if (!allocatedNewBuffer) neededSize = packetSize + 4;

        return neededSize;
    }

    /**
     * The packets the TV sends (RemotePacketFactory builds the remote's), each handed to one slot
     * of ImeClientCallback: the handshake's answer, HANDSHAKE_HEADER when the TV opens the session
     * (onStart), or TYPE_RESULT [int] with RESULT_PAIRING_REQUIRED when it shows a code to pair
     * with, another code when it refuses (onResult); TYPE_SHOW_IME [int inputType][int imeOptions]
     * [string hint][bool full editor][bool forced][extracted text] (onEditorStarted); TYPE_HIDE_IME
     * (onStop); TYPE_VOICE [bool listening] (onEnabledChanged); TYPE_VOICE_LEVEL [byte 0-100]
     * (onSignal). Keep-alives (the session answers them with the ack) and acks go to no slot.
     */
    public static final int TYPE_ACCEPTED = 0x15; // RemotePacketFactory.HANDSHAKE_HEADER
    public static final int TYPE_RESULT = 0x05;
    public static final int TYPE_SHOW_IME = 0x06;
    public static final int TYPE_HIDE_IME = 0x07;
    public static final int TYPE_VOICE_LEVEL = 0x08;
    public static final int TYPE_VOICE = 0x09;
    public static final int TYPE_KEEP_ALIVE = 0x0B;
    public static final int RESULT_PAIRING_REQUIRED = 1;

    /**
     * Hands the event of one packet that readPacket read (its first length bytes) to callback and
     * returns the packet's type; -10 for a bad frame (not version 1, a length field other than the
     * payload's, or a payload shorter than its type needs), which reaches no slot.
     */
    public static int dispatch(byte[] packet, int length, ImeClientCallback callback) {
        // The length field must equal the bytes after the header, e.g. a length of 8 needs 00 04
        // in bytes 2-3.
        if (length < 4 || packet[0] != 0x01 || (((packet[2] & 0xff) << 8) | (packet[3] & 0xff)) != length - 4) {
            return -10;
        }
        ByteBuffer buffer = ByteBuffer.wrap(packet, 4, length - 4);
        int type = packet[1] & 0xff;
        try {
            // Types without a case here, such as keep-alives and acks, fall through and are still
            // returned so the caller can answer them.
            switch (type) {
                case TYPE_ACCEPTED:
                    callback.onStart();
                    break;
                case TYPE_RESULT:
                    callback.onResult(buffer.getInt());
                    break;
                case TYPE_SHOW_IME:
                    EditorInfo info = new EditorInfo();
                    info.inputType = buffer.getInt();
                    info.imeOptions = buffer.getInt();
                    info.hintText = readCharSequence(buffer);
                    boolean fullEditor = buffer.get() != 0;
                    boolean forced = buffer.get() != 0;
                    // readExtractedText runs while the arguments are evaluated, so the whole
                    // payload is decoded before onEditorStarted is called; a truncated packet
                    // throws without calling it.
                    callback.onEditorStarted(info, fullEditor, readExtractedText(buffer), forced);
                    break;
                case TYPE_HIDE_IME:
                    callback.onStop();
                    break;
                case TYPE_VOICE:
                    callback.onEnabledChanged(buffer.get() != 0);
                    break;
                case TYPE_VOICE_LEVEL:
                    callback.onSignal(buffer.get());
                    break;
            }
        } catch (BufferUnderflowException | NegativeArraySizeException e) {
            return -10;
        }
        return type;
    }

}
