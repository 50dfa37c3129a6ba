/*
 * Encodes the packets the remote sends to the TV, each in the same 4-byte frame PacketParser
 * reads: version 1, a type byte, and a big-endian 16-bit payload length. Every build method
 * creates a PacketWriter, chains typed writes and ends with toByteArray, which patches the length
 * and returns a copy. All instances share one static 65539-byte buffer (the 4-byte header plus the
 * largest 65535-byte payload) guarded by one static lock that the writer holds from construction
 * until toByteArray, so packets built on different threads wait for each other rather than
 * interleave. Header-only packets come from constant arrays.
 */
package renlevia.android.smarttv.wifi.remote.tvremote.androidauth;

import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedTextRequest;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

public class RemotePacketFactory {
    /**
     * Header-only frames with a zero length field; they are handed out as they are, so these
     * arrays must not be modified.
     */
    private static final byte[] ACK_HEADER = new byte[]{0x01, 0x0C,0, 0};
    private static final byte[] KEEP_ALIVE_HEADER = new byte[]{0x01, 0x0B,0, 0};
    private static final ByteBuffer buffer = ByteBuffer.allocate(65539);
    final public static byte[] HANDSHAKE_HEADER = new byte[]{0x01, 0x15,0, 0};
    private static final ReentrantLock lock = new ReentrantLock();
    /**
     * Per-instance counter used by the two-argument delete packet; the post-increment means the
     * first id sent is 0.
     */
    long nextRequestId = 0;

    /**
     * Unlocks only when this thread holds the lock, so calling it after a write or the constructor
     * has already released the lock does nothing; it returns the exception so callers can write
     * throw releaseLock(e).
     */
    private static RuntimeException releaseLock(RuntimeException e) {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
        return e;
    }

    private class PacketWriter {
        /**
         * Writes the payload length at absolute offset 2 without moving the position. A full
         * 65535-byte payload casts to short -1, whose bytes FF FF read back as 65535 when taken as
         * unsigned.
         */
        private void finishPacket() {
            buffer.putShort(2, (short) (buffer.position() - 4));
        }

        private void writeHeader(byte b) {
            writeByte((byte) 1);
            writeByte(b);
            writeShort((short) 0);
        }

        /**
         * Must be called exactly once per writer, as it is the only normal path that releases the
         * lock; the returned array is a new copy, separate from the shared buffer that the next
         * writer clears.
         */
        public byte[] toByteArray() {
            byte[] ret;

            finishPacket();

            ret = new byte[buffer.position()];
            System.arraycopy(buffer.array(), buffer.arrayOffset(), ret, 0, buffer.position());

            lock.unlock();
            return ret;
        }

        /** A write that fails releases the lock that the constructor took, as toByteArray would. */
        private PacketWriter put(Runnable write) {
            try {
                write.run();
            } catch (RuntimeException e) {
                throw releaseLock(e);
            }
            return this;
        }

        public PacketWriter writeByte(byte b) {
            return put(() -> buffer.put(b));
        }

        public PacketWriter writeBytes(byte[] bytes) {
            return put(() -> buffer.put(bytes));
        }

        public PacketWriter writeBoolean(boolean b) {
            return put(() -> buffer.put(b ? (byte) 1 : 0));
        }

        public PacketWriter writeInt(int i) {
            return put(() -> buffer.putInt(i));
        }


        public PacketWriter writeLong(long l) {
            return put(() -> buffer.putLong(l));
        }

        public PacketWriter writeShort(short s) {
            return put(() -> buffer.putShort(s));
        }

        /**
         * ReentrantLock would let the same thread lock twice and overwrite the packet it is still
         * building, so a second writer on one thread is refused; the unlock drops the hold left by
         * the unfinished writer, so later packets on this thread can still be built. A first
         * writer takes the lock, blocking while another thread builds, then resets the buffer and
         * writes the header with a zero length.
         */
        public PacketWriter(byte packetType) {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
                throw new RuntimeException(String.format("Thread %s already building packet", Thread.currentThread().toString()));
            }

            lock.lock();

            ((Buffer) buffer).clear();
            writeHeader(packetType);
        }

        /**
         * Same layout readCharSequence expects: flag 0, then the byte count and the bytes in the
         * platform default charset, so the count is of bytes, not characters; null writes only
         * flag 1. Example: "TV" becomes 00 00 00 00 02 54 56.
         */
        public PacketWriter writeString(CharSequence value) {
            return put(() -> {
                if (value != null) {
                    byte[] stringBytes = value.toString().getBytes();

                    buffer.put((byte) 0);

                    buffer.putInt(stringBytes.length);
                    buffer.put(stringBytes);
                } else {
                    buffer.put((byte) 1);
                }
            });
        }
    }

    /**
     * Type 0x00 payload: major and minor ints, the two role bytes, two zero bytes, then the name
     * string; a 2-byte name gives a 19-byte payload and a 23-byte packet.
     */
    public byte[] buildHandshakePacket(int protocolVersionMajor,
                                       int protocolVersionMinor,
                                       byte roleTx,
                                       byte roleRx,
                                       String name) {
        PacketWriter writer = new PacketWriter((byte) 0x00)
                .writeInt(protocolVersionMajor)
                .writeInt(protocolVersionMinor)
                .writeByte(roleTx)
                .writeByte(roleRx)
                .writeByte((byte) 0x00)
                .writeByte((byte) 0x00)
                .writeString(name);

        return writer.toByteArray();
    }

    public byte[] buildDimensionsPacket(int width, int height, int rotation) {
        PacketWriter writer = new PacketWriter((byte) 0x0D)
                .writeInt(width)
                .writeInt(height)
                .writeInt(rotation);

        return writer.toByteArray();
    }

    /**
     * Copies payload after the header; more than 65535 bytes overflows the shared buffer, and the
     * failing write releases the lock before the exception leaves.
     */
    public byte[] buildRawPacket(byte[] payload) {
        PacketWriter writer = new PacketWriter((byte) 0x0E).writeBytes(payload);
        return writer.toByteArray();
    }

    /**
     * Packets of type 0x12 carry a one-byte operation code right after the header, here 11,
     * followed by that operation's arguments; the other 0x12 builders follow the same layout with
     * their own code.
     */
    public byte[] buildClearSurroundingPacket(int before, int after) {
        PacketWriter writer = new PacketWriter((byte) 0x12)
                .writeByte((byte) 11)
                .writeInt(before)
                .writeInt(after);
        return writer.toByteArray();
    }

    public byte[] buildSetComposingTextPacket(CharSequence text, int newCursorPosition) {
        PacketWriter writer = new PacketWriter((byte) 0x12)
                .writeByte((byte) 2)
                .writeString(text)
                .writeInt(newCursorPosition);
        return writer.toByteArray();
    }

    public byte[] buildSelectedTextPacket(int flags) {
        PacketWriter writer = new PacketWriter((byte) 0x12)
                .writeByte((byte) 9)
                .writeInt(flags);
        return writer.toByteArray();
    }

    public byte[] buildSetSelectionPacket(int start, int end) {
        PacketWriter writer = new PacketWriter((byte) 0x12)
                .writeByte((byte) 10)
                .writeInt(start)
                .writeInt(end);
        return writer.toByteArray();
    }

    public byte[] buildRequestCapsModePacket(int reqModes) {
        PacketWriter writer = new PacketWriter((byte) 0x12)
                .writeByte((byte) 1)
                .writeInt(reqModes);
        return writer.toByteArray();
    }

    public byte[] buildDeleteSurroundingTextPacket(int beforeLength, int afterLength) {
        return buildDeleteSurroundingTextPacket(nextRequestId++, beforeLength, afterLength);
    }

    /**
     * Type 0x02 puts the request id as an 8-byte long ahead of the two lengths, a 16-byte payload
     * and a 20-byte packet.
     */
    public byte[] buildDeleteSurroundingTextPacket(long requestId, int beforeLength, int afterLength) {
        PacketWriter writer = new PacketWriter((byte) 0x02)
                .writeLong(requestId)
                .writeInt(beforeLength)
                .writeInt(afterLength);
        return writer.toByteArray();
    }

    public byte[] buildEditorStatePacket(boolean supportsRawMode) {
        PacketWriter writer = new PacketWriter((byte) 0x13).writeBoolean(supportsRawMode);
        return writer.toByteArray();
    }

    public byte[] buildGetTextAfterCursorPacket(long requestId, int requestedLength, int flags) {
        PacketWriter writer = new PacketWriter((byte) 0x12)
                .writeByte((byte) 12)
                .writeLong(requestId)
                .writeInt(requestedLength)
                .writeInt(flags);
        return writer.toByteArray();
    }

    public byte[] buildGetTextBeforeCursorPacket(long requestId, int requestedLength, int flags) {
        PacketWriter writer = new PacketWriter((byte) 0x12)
                .writeByte((byte) 13)
                .writeLong(requestId)
                .writeInt(requestedLength)
                .writeInt(flags);
        return writer.toByteArray();
    }

    public byte[] buildPerformEditorActionPacket(long requestId, int editorAction) {
        PacketWriter writer = new PacketWriter((byte) 0x12)
                .writeByte((byte) 16)
                .writeLong(requestId)
                .writeInt(editorAction);
        return writer.toByteArray();
    }

    /**
     * request's fields are read while the arguments are evaluated, outside put, so a null request
     * throws with the lock still held and the catch releases it. An exception from put itself has
     * already released the lock, and releaseLock then does nothing.
     */
    public byte[] buildExtractedTextRequestPacket(long requestId, ExtractedTextRequest request, int flags) {
        try {
            PacketWriter writer = new PacketWriter((byte) 0x12)
                    .writeByte((byte) 15)
                    .writeLong(requestId)
                    .writeInt(request.token)
                    .writeInt(request.flags)
                    .writeInt(request.hintMaxLines)
                    .writeInt(request.hintMaxChars)
                    .writeInt(flags);
            return writer.toByteArray();
        } catch (RuntimeException e) {
            throw releaseLock(e);
        }
    }

    public byte[] buildRequestExtractedTextPacket(long requestId, int flags) {
        PacketWriter writer = new PacketWriter((byte) 0x12)
                .writeByte((byte) 14)
                .writeLong(requestId)
                .writeInt(flags);
        return writer.toByteArray();
    }

    public byte[] buildBeginBatchEditPacket() {
        PacketWriter writer = new PacketWriter((byte) 0x12)
                .writeByte((byte) 8);
        return writer.toByteArray();
    }

    public byte[] buildFinishComposingTextPacket() {
        PacketWriter writer = new PacketWriter((byte) 0x12)
                .writeByte((byte) 7);


        return writer.toByteArray();
    }

    public byte[] buildSetComposingRegionPacket(int start, int end) {
        PacketWriter writer = new PacketWriter((byte) 0x12)
                .writeByte((byte) 4)
                .writeInt(start)
                .writeInt(end);


        return writer.toByteArray();
    }

    public byte[] buildCommitTextPacket(CharSequence text, int newCursorPosition) {
        PacketWriter writer = new PacketWriter((byte) 0x12)
                .writeByte((byte) 3)
                .writeString(text)
                .writeInt(newCursorPosition);

        return writer.toByteArray();
    }

    /**
     * Same guard as the extracted-text request: completionInfo's getters run outside put, so a
     * failure there is caught here.
     */
    public byte[] buildCommitCompletionPacket(CompletionInfo completionInfo) {
        try {
            PacketWriter writer = new PacketWriter((byte) 0x12)
                    .writeByte((byte) 6)
                    .writeLong(completionInfo.getId())
                    .writeInt(completionInfo.getPosition())
                    .writeString(completionInfo.getText())
                    .writeString(completionInfo.getLabel());

            return writer.toByteArray();
        } catch (RuntimeException e) {
            throw releaseLock(e);
        }
    }

    public byte[] buildFinishInputPacket() {
        PacketWriter writer = new PacketWriter((byte) 0x12)
                .writeByte((byte) 5);

        return writer.toByteArray();
    }

    public byte[] buildEndBatchEditPacket() {
        PacketWriter writer = new PacketWriter((byte) 0x12)
                .writeByte((byte) 17);
        return writer.toByteArray();
    }

    /** action is KeyEvent.ACTION_DOWN or ACTION_UP. */
    public byte[] buildKeyEventPacket(int keyCode, int action) {
        PacketWriter writer = new PacketWriter((byte) 0x01)
                .writeInt(keyCode)
                .writeInt(action);
        return writer.toByteArray();
    }

    /** The code the TV shows when it asks an unknown remote to pair. */
    public byte[] buildPairingSecretPacket(String secret) {
        PacketWriter writer = new PacketWriter((byte) 0x03).writeString(secret);
        return writer.toByteArray();
    }

    /** Asks the TV to start (true) or stop (false) its voice search. */
    public byte[] buildVoicePacket(boolean start) {
        PacketWriter writer = new PacketWriter((byte) 0x04).writeBoolean(start);
        return writer.toByteArray();
    }

    /** Tells the TV whether the remote's screen is in use. */
    public byte[] buildInteractivePacket(boolean interactive) {
        PacketWriter writer = new PacketWriter((byte) 0x0A).writeBoolean(interactive);
        return writer.toByteArray();
    }

    /**
     * Returns the shared constant array itself, not a copy, so callers must not write to it.
     */
    public byte[] getKeepAlivePacket() {
        return KEEP_ALIVE_HEADER;
    }

    public byte[] getAckPacket() {
        return ACK_HEADER;
    }

}
