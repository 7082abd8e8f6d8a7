// Writes src/main/assets/countries.json (id, name, dialling prefix) from libphonenumber's regions
// and the JDK's English country names, and one placeholder flag PNG per country under countries/.
// Run: java -cp libphonenumber.jar build/tools/Countries.java
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class Countries {
    public static void main(String[] a) throws Exception {
        Path assets = Paths.get("src/main/assets");
        Files.createDirectories(assets.resolve("countries"));
        // The PNG is encoded once, and the same bytes are written for every country.
        byte[] flag = png(24, 16, 0x9e, 0x9e, 0x9e);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        TreeMap<String, String> names = new TreeMap<>();
        // Keying by the English display name sorts the output by name. Two regions with the same
        // name keep only the later id.
        for (String id : util.getSupportedRegions()) names.put(new Locale("", id).getDisplayCountry(Locale.US), id);
        StringBuilder sb = new StringBuilder("[\n");
        for (Map.Entry<String, String> e : names.entrySet()) {
            int code = util.getCountryCodeForRegion(e.getValue());
            // The prefix is written twice, under a camel-case key and a snake-case key. Double
            // quotes in the name are escaped for the JSON string.
            sb.append(String.format("  {\"id\": \"%s\", \"name\": \"%s\", \"phoneCode\": %d, \"phone_code\": %d},\n",
                    e.getValue(), e.getKey().replace("\"", "\\\""), code, code));
            Files.write(assets.resolve("countries/" + e.getValue() + ".png"), flag);
        }
        sb.setLength(sb.length() - 2);
        sb.append("\n]\n");
        Files.write(assets.resolve("countries.json"), sb.toString().getBytes("UTF-8"));
    }

    // A solid grey rectangle, 8-bit RGB.
    static byte[] png(int w, int h, int r, int g, int b) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // Each scanline starts with filter byte 0 and then holds w RGB triples. For 24x16 that
        // gives 16 × (1 + 72) = 1168 raw bytes.
        for (int y = 0; y < h; y++) { raw.write(0); for (int x = 0; x < w; x++) { raw.write(r); raw.write(g); raw.write(b); } }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream hb = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(hb);
        // Width and height are big-endian ints. They are followed by bit depth 8, colour type 2
        // (RGB), and compression, filter and interlace set to 0, for 13 bytes in all.
        hd.writeInt(w); hd.writeInt(h); hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", hb.toByteArray());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        // Closing the deflater finishes the zlib stream before z is read.
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * The length counts the data only, and the CRC-32 covers the type and the data.
     */
    static void chunk(OutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII")); crc.update(data);
        d.write(type.getBytes("US-ASCII")); d.write(data); d.writeInt((int) crc.getValue());
    }
}
