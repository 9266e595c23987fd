/*
 * Part of the local server (stubs/server, see LocalServer): the presentation preview's endpoints.
 * The preview reads a stored presentation (see ShowEditorEndpoints) as a DocumentData; slide images
 * are the stored files the editor added; a slide's thumbnail draws each shape as its box in its fill
 * colour (a plain stand-in for the real renderer).
 */
package localserver;

import com.google.protobuf.TextFormat;
import com.sun.net.httpserver.HttpExchange;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.datahandler.DocumentDataProtos.DocumentData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static localserver.ShowEditorEndpoints.presentation;

public class ShowPreviewEndpoints implements LocalServer.Endpoints {
    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.addHost("docs");
        server.register("/show/api/private/documentdata/", ex -> documentData(ex, false));
        server.register("/show/api/public/documentdata/", ex -> documentData(ex, true));
        server.register("/m_image.do", ex -> image(ex, false));
        server.register("/publicimage.do", ex -> image(ex, true));
        server.register("/show/tabletimage.do", this::slideImage);
    }

        private DocumentData.Document read(Map<String, String> doc) throws IOException {
        DocumentData.Document.Builder document = DocumentData.Document.newBuilder();
        TextFormat.merge(Files.readString(server.store.file(doc.get("id"))), document);
        return document.build();
    }

        private void documentData(HttpExchange ex, boolean published) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        Map<String, String> doc = presentation(server, ex, path[path.length - 1], published);
        if (doc == null) return;
        DocumentData data = DocumentData.newBuilder().setDoc(read(doc))
                .setDocInfo(Json.write(Json.obj("DOCUMENT_NAME", doc.get("name"), "RESOURCE_ID", doc.get("id")))).build();
        LocalServer.send(ex, 200, "application/x-protobuf", data.toByteArray());
    }

        /** An image of a slide: id is the image, rid its presentation. */
    private void image(HttpExchange ex, boolean published) throws IOException {
        Map<String, String> q = LocalServer.query(ex);
        Map<String, String> image = server.store.get("showimages", q.get("id"));
        if (image == null || !image.get("rid").equals(q.get("rid"))) {
            LocalServer.send(ex, 404, "text/plain", new byte[0]);
        } else if (presentation(server, ex, image.get("rid"), published) != null) {
            LocalServer.send(ex, 200, image.get("type"), Files.readAllBytes(server.store.file(image.get("id"))));
        }
    }

        /** A slide's thumbnail (sd_id: slide id, sd_n: 1-based number): each shape drawn as its box in its fill colour. */
    private void slideImage(HttpExchange ex) throws IOException {
        Map<String, String> q = LocalServer.query(ex);
        Map<String, String> doc = presentation(server, ex, q.get("rid"), false);
        if (doc == null) return;
        DocumentData.Document document = read(doc);
        Slide slide = null;
        for (int i = 0; i < document.getSlidesCount(); i++) {
            Slide s = document.getSlides(i);
            if (s.getData().getId().equals(q.get("sd_id")) || String.valueOf(i + 1).equals(q.get("sd_n"))) slide = s;
        }
        if (slide == null) {
            LocalServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        int width = 320;
        float scale = width / document.getSlideSetup().getSize().getWidth();
        BufferedImage image = new BufferedImage(width, Math.max(1, (int) (document.getSlideSetup().getSize().getHeight() * scale)),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (ShapeObject shape : slide.getShapesList()) {
            List<Integer> rgb = shape.getShape().getProps().getFill().getSolid().getColor().getRgbList();
            if (rgb.size() < 3) continue;
            g.setColor(new Color(rgb.get(0), rgb.get(1), rgb.get(2)));
            var transform = shape.getShape().getProps().getTransform();
            g.fillRect((int) (transform.getPos().getLeft() * scale), (int) (transform.getPos().getTop() * scale),
                    (int) (transform.getDim().getWidth() * scale), (int) (transform.getDim().getHeight() * scale));
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        LocalServer.send(ex, 200, "image/png", png.toByteArray());
    }
}
