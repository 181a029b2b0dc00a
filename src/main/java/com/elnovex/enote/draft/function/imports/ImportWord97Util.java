package com.elnovex.enote.draft.function.imports;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the paragraphs of a Word 97-2003 document (.doc): the main text of the WordDocument stream, put
 * together from the pieces of the piece table (CLX) in the table stream, in the compound file the document
 * is stored in. Paragraphs end at a paragraph mark (\r) or a line break (\u000B); field codes are left out,
 * field results kept. Progress counts characters. Encrypted documents are not read.
 */
public class ImportWord97Util implements IImportUtil {

    private final File mImportFile;
    private List<String> mParagraphs;
    private int mNext;
    private int mReadChars;
    private int mTotalChars;

    public ImportWord97Util(File file) {
        mImportFile = file;
    }

    @Override
    public boolean open() {
        try {
            String text = readMainText(new CompoundFile(mImportFile));
            mParagraphs = splitParagraphs(text);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        mNext = 0;
        mReadChars = 0;
        mTotalChars = 0;
        for (String p : mParagraphs) {
            mTotalChars += p.length();
        }
        return true;
    }

    private static String readMainText(CompoundFile cf) throws IOException {
        ByteBuffer doc = cf.readStream("WordDocument");
        if (doc.getShort(0) != (short) 0xA5EC) {
            throw new IOException("not a Word document");
        }
        int flags = doc.getShort(0x0A) & 0xFFFF;
        if ((flags & 0x0100) != 0) {
            throw new IOException("encrypted Word document");
        }
        ByteBuffer table = cf.readStream((flags & 0x0200) != 0 ? "1Table" : "0Table");
        // FibBase (32 bytes), then csw and fibRgW, cslw and fibRgLw (ccpText is its 4th value),
        // cbRgFcLcb and fibRgFcLcb (fcClx/lcbClx is its 34th pair).
        int csw = doc.getShort(0x20) & 0xFFFF;
        int rgLw = 0x22 + csw * 2 + 2;
        int cslw = doc.getShort(rgLw - 2) & 0xFFFF;
        int ccpText = doc.getInt(rgLw + 3 * 4);
        int rgFcLcb = rgLw + cslw * 4 + 2;
        int fcClx = doc.getInt(rgFcLcb + 33 * 8);
        int lcbClx = doc.getInt(rgFcLcb + 33 * 8 + 4);

        int pos = fcClx;
        while (pos < fcClx + lcbClx && table.get(pos) == 0x01) {
            pos += 3 + (table.getShort(pos + 1) & 0xFFFF); // Prc: grpprl of property changes
        }
        if (table.get(pos) != 0x02) {
            throw new IOException("no piece table");
        }
        int lcb = table.getInt(pos + 1);
        int plc = pos + 5;
        int n = (lcb - 4) / 12;
        StringBuilder text = new StringBuilder();
        Charset cp1252 = Charset.forName("windows-1252");
        for (int i = 0; i < n && text.length() < ccpText; i++) {
            int cpStart = table.getInt(plc + i * 4);
            int cpEnd = table.getInt(plc + (i + 1) * 4);
            int fc = table.getInt(plc + (n + 1) * 4 + i * 8 + 2);
            int count = Math.min(cpEnd - cpStart, ccpText - text.length());
            if ((fc & 0x40000000) != 0) {
                // 8-bit characters at half the offset
                byte[] bytes = new byte[count];
                int offset = (fc & 0x3FFFFFFF) / 2;
                for (int j = 0; j < count; j++) {
                    bytes[j] = doc.get(offset + j);
                }
                text.append(new String(bytes, cp1252));
            } else {
                for (int j = 0; j < count; j++) {
                    text.append(doc.getChar(fc + j * 2));
                }
            }
        }
        return text.toString();
    }

    private static List<String> splitParagraphs(String text) {
        List<String> paragraphs = new ArrayList<String>();
        StringBuilder p = new StringBuilder();
        int fieldDepth = 0;
        boolean inCode = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == 0x13) { // field begin: its code follows
                fieldDepth++;
                inCode = true;
            } else if (c == 0x14) { // field separator: its result follows
                inCode = false;
            } else if (c == 0x15) { // field end
                fieldDepth = Math.max(0, fieldDepth - 1);
                inCode = false;
            } else if (inCode && fieldDepth > 0) {
                continue;
            } else if (c == '\r' || c == 0x0B) {
                paragraphs.add(p.toString());
                p.setLength(0);
            } else {
                p.append(c);
            }
        }
        if (p.length() > 0) {
            paragraphs.add(p.toString());
        }
        return paragraphs;
    }

    @Override
    public synchronized String getNextText() {
        if (mParagraphs == null || mNext >= mParagraphs.size()) {
            return null;
        }
        String text = mParagraphs.get(mNext++);
        mReadChars += text.length();
        return text;
    }

    @Override
    public void close() {
        mParagraphs = null;
    }

    @Override
    public int getMaxProgress() {
        return mTotalChars > 0 ? mTotalChars : 100;
    }

    @Override
    public int getProgress() {
        return mReadChars;
    }

    /**
     * The streams of a compound file (the OLE2 storage a .doc is kept in): sectors chained by the FAT, small
     * streams in the mini stream chained by the mini FAT.
     */
    private static final class CompoundFile {
        private final ByteBuffer mData;
        private final int mSectorSize;
        private final int mMiniSectorSize;
        private final int mMiniCutoff;
        private final int[] mFat;
        private int[] mMiniFat;
        private ByteBuffer mMiniStream;
        private final ByteBuffer mDirectory;

        CompoundFile(File file) throws IOException {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try {
                byte[] bytes = new byte[(int) raf.length()];
                raf.readFully(bytes);
                mData = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            } finally {
                raf.close();
            }
            if (mData.capacity() < 512 || mData.getLong(0) != 0xE11AB1A1E011CFD0L) {
                throw new IOException("not a compound file");
            }
            mSectorSize = 1 << (mData.getShort(0x1E) & 0xFFFF);
            mMiniSectorSize = 1 << (mData.getShort(0x20) & 0xFFFF);
            mMiniCutoff = mData.getInt(0x38);
            // The FAT's sectors: 109 in the header, the rest in the DIFAT chain.
            int fatSectors = mData.getInt(0x2C);
            int[] fatSectorList = new int[fatSectors];
            int found = 0;
            for (int i = 0; i < 109 && found < fatSectors; i++) {
                fatSectorList[found++] = mData.getInt(0x4C + i * 4);
            }
            int difat = mData.getInt(0x44);
            int perSector = mSectorSize / 4 - 1;
            while (found < fatSectors && difat >= 0) {
                int base = offset(difat);
                for (int i = 0; i < perSector && found < fatSectors; i++) {
                    fatSectorList[found++] = mData.getInt(base + i * 4);
                }
                difat = mData.getInt(base + perSector * 4);
            }
            mFat = new int[fatSectors * (mSectorSize / 4)];
            for (int i = 0; i < fatSectors; i++) {
                int base = offset(fatSectorList[i]);
                for (int j = 0; j < mSectorSize / 4; j++) {
                    mFat[i * (mSectorSize / 4) + j] = mData.getInt(base + j * 4);
                }
            }
            mDirectory = readChain(mData.getInt(0x30), -1);
            ByteBuffer miniFat = readChain(mData.getInt(0x3C), -1);
            mMiniFat = new int[miniFat.capacity() / 4];
            for (int i = 0; i < mMiniFat.length; i++) {
                mMiniFat[i] = miniFat.getInt(i * 4);
            }
            // The root entry (the first) holds the mini stream.
            mMiniStream = readChain(mDirectory.getInt(0x74), mDirectory.getInt(0x78));
        }

        private int offset(int sector) {
            return (sector + 1) * mSectorSize;
        }

        private ByteBuffer readChain(int start, int size) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int s = start, guard = 0; s >= 0 && s < mFat.length && guard < mFat.length; s = mFat[s], guard++) {
                out.write(mData.array(), offset(s), Math.min(mSectorSize, mData.capacity() - offset(s)));
            }
            return cut(out.toByteArray(), size);
        }

        private ByteBuffer readMiniChain(int start, int size) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int s = start, guard = 0; s >= 0 && s < mMiniFat.length && guard < mMiniFat.length;
                    s = mMiniFat[s], guard++) {
                out.write(mMiniStream.array(), s * mMiniSectorSize, mMiniSectorSize);
            }
            return cut(out.toByteArray(), size);
        }

        private static ByteBuffer cut(byte[] bytes, int size) {
            int length = size >= 0 && size < bytes.length ? size : bytes.length;
            byte[] result = new byte[length];
            System.arraycopy(bytes, 0, result, 0, length);
            return ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN);
        }

        ByteBuffer readStream(String name) throws IOException {
            for (int e = 0; e + 128 <= mDirectory.capacity(); e += 128) {
                int nameLength = mDirectory.getShort(e + 0x40) & 0xFFFF;
                int type = mDirectory.get(e + 0x42);
                if (type != 2 || nameLength < 2) {
                    continue;
                }
                StringBuilder entryName = new StringBuilder();
                for (int i = 0; i < nameLength / 2 - 1; i++) {
                    entryName.append(mDirectory.getChar(e + i * 2));
                }
                if (name.equals(entryName.toString())) {
                    int start = mDirectory.getInt(e + 0x74);
                    int size = mDirectory.getInt(e + 0x78);
                    return size < mMiniCutoff ? readMiniChain(start, size) : readChain(start, size);
                }
            }
            throw new IOException("no stream " + name);
        }
    }
}
