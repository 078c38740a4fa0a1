/*
 * Draws 8-bit RGB pictures into an int array of 0xRRGGBB pixels and encodes them as PNG without
 * java.awt. Each row gets filter byte 0, the rows are deflated into one IDAT chunk, and chunk
 * frames IHDR, IDAT and IEND with length and CRC32.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Part of the stand-in server (see StandInServer): draws the images it serves without java.awt,
 * a plain colour tile for the sample content's pictures and the picture captcha (digits in a
 * 3x5 pixel font, scaled up, with a few noise pixels).
 */
final class Png {

    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private Png() {
    }

    /** A tile whose colour follows the name, so each sample picture looks different. */
    static byte[] tile(String name, int w, int h) {
        int c = name.hashCode();
        int rgb = 0x808080 | (c & 0x7f7f7f);
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                px[y * w + x] = (x < 2 || y < 2 || x >= w - 2 || y >= h - 2) ? 0x404040 : rgb;
        return encode(w, h, px);
    }

    /** The captcha picture of a code made of digits. */
    static byte[] captcha(String code, long seed) {
        int scale = 6, cw = 4 * scale, w = code.length() * cw + scale * 2, h = 5 * scale + scale * 2;
        int[] px = new int[w * h];
        java.util.Random r = new java.util.Random(seed);
        for (int k = 0; k < px.length; k++) px[k] = 0xf0f0f0;
        for (int d = 0; d < code.length(); d++) {
            String g = DIGITS[code.charAt(d) - '0'];
            int ox = scale + d * cw, oy = scale + r.nextInt(scale / 2 + 1) - scale / 4;
            int ink = (r.nextInt(0x60) << 16) | (r.nextInt(0x60) << 8) | r.nextInt(0x60);
            for (int gy = 0; gy < 5; gy++)
                for (int gx = 0; gx < 3; gx++)
                    if (g.charAt(gy * 3 + gx) == '1')
                        for (int y = 0; y < scale; y++)
                            for (int x = 0; x < scale; x++) {
                                int py = oy + gy * scale + y, pxx = ox + gx * scale + x;
                                if (py >= 0 && py < h) px[py * w + pxx] = ink;
                            }
        }
        for (int k = 0; k < w * h / 12; k++) px[r.nextInt(px.length)] = r.nextInt(0xffffff);
        return encode(w, h, px);
    }

    private static byte[] encode(int w, int h, int[] px) {
        byte[] raw = new byte[h * (w * 3 + 1)];
        int p = 0;
        for (int y = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                raw[p++] = (byte) (c >> 16);
                raw[p++] = (byte) (c >> 8);
                raw[p++] = (byte) c;
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        def.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        // Width and height are filled in below, then bit depth 8, colour type 2 (RGB), compression
        // 0, filter 0 and no interlace.
        byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
