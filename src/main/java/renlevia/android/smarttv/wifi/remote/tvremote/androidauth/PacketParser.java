package renlevia.android.smarttv.wifi.remote.tvremote.androidauth;

import android.os.Bundle;
import android.view.inputmethod.ExtractedText;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public abstract class PacketParser {

    static CharSequence readCharSequence(ByteBuffer buffer) {
        boolean isNull = buffer.get() != 0;

        if (isNull) {
            return null;
        }
        int charSequenceLength = buffer.getInt();
        byte[] bytesToRead = new byte[charSequenceLength];
        buffer.get(bytesToRead, 0, charSequenceLength);

        return new String(bytesToRead);
    }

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

    public static int readPacket(
            InputStream inputStream,
            byte[] cachedBuffer) throws IOException {
        if (cachedBuffer.length < 4) return -2;
        int neededSize = -2;
        int responseCode = -5;
        boolean allocatedNewBuffer = false;

        if (-5 == readFully(inputStream, cachedBuffer, 0, 4)) return -5;
        short packetSize = (short) (((cachedBuffer[2] & 0xff) << 8) | (cachedBuffer[3] & 0xff));


        if (cachedBuffer.length < (packetSize + 4)) {
            cachedBuffer = new byte[(packetSize + 4)];
            allocatedNewBuffer = true;
        }

        responseCode = readFully(inputStream, cachedBuffer, 4, packetSize);
        if (-5 == responseCode) return -5;

        if (!allocatedNewBuffer) neededSize = packetSize + 4;

        return neededSize;
    }

}
