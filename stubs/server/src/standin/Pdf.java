// Stand-in PDF writer: one A4 page of Helvetica text lines, enough for a document's or invoice's PDF.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Pdf {
    static byte[] of(List<String> lines) {
        // Only one page is written: text starts at y 800 and moves down 14 points per line, so
        // lines after about the 58th fall below the page and are not shown, where a PDF can hold
        // more pages.
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL");
        for (String l : lines)
            text.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        byte[] content = text.append(" ET").toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica/Encoding/WinAnsiEncoding>>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        for (int i = 0; i < objs.length; i++) {
            offsets.add(out.size());
            out.writeBytes(((i + 1) + " 0 obj " + objs[i] + " endobj\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        offsets.add(out.size());
        out.writeBytes(("5 0 obj <</Length " + content.length + ">> stream\n").getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(content);
        out.writeBytes("\nendstream endobj\n".getBytes(StandardCharsets.ISO_8859_1));
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int o : offsets) tail.append(String.format("%010d 00000 n \n", o));
        tail.append("trailer <</Size 6/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.writeBytes(tail.toString().getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }
}
