/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. It reads CSV/TSV by hand and XLSX through Apache POI into plain sheets of cells, and
 * answers in the numeric-key JSON of the reader's parsers; the local server (stubs/server) answers the same way.
 */
package com.adventnet.zoho.websheet.parser;

import com.adventnet.zoho.websheet.callback.LoadingListener;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.util.XMLHelper;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.XDDFAreaChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSource;
import org.apache.poi.xddf.usermodel.chart.XDDFPieChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFScatterChartData;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFGraphicFrame;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFPictureData;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an XLSX file through Apache POI: each cell's value, its text as Excel shows it, its type, formula, link and note;
 * the drawing's pictures and charts; the comment threads.
 */
public class XLSXParserHelper {
    private static final String THREADED_COMMENTS = "http://schemas.microsoft.com/office/2017/10/relationships/threadedComment";
    private static final String PERSONS = "http://schemas.microsoft.com/office/2017/10/relationships/person";

    private final WorkbookContainer container;
    private String name;
    private String path;
    private String extn;
    private InputStream inputStream;
    private LoadingListener listener;

    public XLSXParserHelper(WorkbookContainer container) {
        this.container = container;
    }

    public void setDocInfo(String name, String path, String extn) {
        this.name = name;
        this.path = path;
        this.extn = extn;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }

    /** Parses the document and reports it to the listener: the workbook with its first response, then completion. */
    public void parseWorkBook(Object options, boolean isImport) throws Exception {
        Workbook workbook;
        try (InputStream in = inputStream != null ? inputStream : new FileInputStream(file())) {
            workbook = read(in);
        } catch (Exception e) {
            if (listener != null) {
                listener.error();
            }
            throw e;
        }
        container.setWorkbook(workbook);
        String response = ResponseUtils.generateCookbookResponse(container, workbook.getSheets());
        if (listener != null && listener.initWorkbook(workbook, container.getResourceId(), name, path, extn, response)) {
            listener.onComplete(container.getResourceId());
        }
    }

    private File file() {
        File file = new File(path);
        return file.isFile() ? file : new File(path, name + "." + extn);
    }

    /** Reads an XLSX stream into a workbook of plain cells. */
    public static Workbook read(InputStream in) throws IOException {
        Workbook workbook = new Workbook();
        try (XSSFWorkbook xssf = new XSSFWorkbook(in)) {
            DataFormatter formatter = new DataFormatter();
            FormulaEvaluator evaluator = xssf.getCreationHelper().createFormulaEvaluator();
            for (org.apache.poi.ss.usermodel.Sheet poiSheet : xssf) {
                Sheet sheet = new Sheet(poiSheet.getSheetName());
                for (Row row : poiSheet) {
                    for (Cell cell : row) {
                        Sheet.Cell value = cell(cell, formatter, evaluator);
                        if (value != null) {
                            sheet.setCell(row.getRowNum(), cell.getColumnIndex(), value);
                        }
                    }
                }
                readPictures((XSSFSheet) poiSheet, sheet);
                readDiscussions(xssf, (XSSFSheet) poiSheet, sheet);
                readCharts((XSSFSheet) poiSheet, sheet, formatter, evaluator);
                workbook.getSheets().add(sheet);
            }
        }
        return workbook;
    }

    /** The pictures of the sheet's drawing, each with the cells its anchor spans. */
    private static void readPictures(XSSFSheet poiSheet, Sheet sheet) {
        XSSFDrawing drawing = poiSheet.getDrawingPatriarch();
        if (drawing == null) {
            return;
        }
        for (XSSFShape shape : drawing.getShapes()) {
            if (shape instanceof XSSFPicture && shape.getAnchor() instanceof XSSFClientAnchor) {
                XSSFClientAnchor anchor = (XSSFClientAnchor) shape.getAnchor();
                XSSFPictureData data = ((XSSFPicture) shape).getPictureData();
                sheet.getPictures().add(new Sheet.Picture(anchor.getRow1(), anchor.getCol1(), Math.max(anchor.getRow2() - anchor.getRow1(), 1),
                        Math.max(anchor.getCol2() - anchor.getCol1(), 1), shape.getShapeName(), data.getData(), data.getMimeType()));
            }
        }
    }

    /**
     * The sheet's comments by cell, row by row: each of Excel's comment threads (its first comment, replies in order and
     * done state, the authors from the workbook's persons), and each plain cell comment on a cell without a thread.
     */
    private static void readDiscussions(XSSFWorkbook xssf, XSSFSheet poiSheet, Sheet sheet) throws IOException {
        Map<String, String> persons = new HashMap<>();
        Map<String, Sheet.Discussion> threads = new HashMap<>();
        Set<CellAddress> threaded = new HashSet<>();
        try {
            for (PackagePart part : related(xssf.getPackagePart(), PERSONS)) {
                for (Element person : elements(part, "person")) {
                    persons.put(person.getAttribute("id"), person.getAttribute("displayName"));
                }
            }
            for (PackagePart part : related(poiSheet.getPackagePart(), THREADED_COMMENTS)) {
                for (Element comment : elements(part, "threadedComment")) {
                    CellAddress at = new CellAddress(comment.getAttribute("ref"));
                    NodeList text = comment.getElementsByTagNameNS("*", "text");
                    String time = comment.getAttribute("dT");
                    Sheet.Discussion discussion = new Sheet.Discussion(at.getRow(), at.getColumn(), persons.get(comment.getAttribute("personId")),
                            text.getLength() == 0 ? "" : text.item(0).getTextContent(),
                            time.length() < 16 ? null : time.substring(0, 16).replace('T', ' '));
                    Sheet.Discussion thread = threads.get(comment.getAttribute("parentId"));
                    if (thread != null) {
                        thread.replies.add(discussion);
                    } else {
                        discussion.resolved = "1".equals(comment.getAttribute("done")) || "true".equals(comment.getAttribute("done"));
                        threads.put(comment.getAttribute("id"), discussion);
                        threaded.add(at);
                        sheet.getDiscussions().add(discussion);
                    }
                }
            }
        } catch (InvalidFormatException | org.xml.sax.SAXException | javax.xml.parsers.ParserConfigurationException e) {
            throw new IOException(e);
        }
        for (Map.Entry<CellAddress, XSSFComment> entry : new TreeMap<>(poiSheet.getCellComments()).entrySet()) {
            if (!threaded.contains(entry.getKey())) {
                sheet.getDiscussions().add(new Sheet.Discussion(entry.getKey().getRow(), entry.getKey().getColumn(), entry.getValue().getAuthor(),
                        entry.getValue().getString().getString(), null));
            }
        }
        sheet.getDiscussions().sort(java.util.Comparator.comparingInt((Sheet.Discussion d) -> d.row).thenComparingInt(d -> d.col));
    }

    private static List<PackagePart> related(PackagePart part, String relationType) throws InvalidFormatException {
        List<PackagePart> parts = new ArrayList<>();
        for (PackageRelationship relation : part.getRelationshipsByType(relationType)) {
            parts.add(part.getRelatedPart(relation));
        }
        return parts;
    }

    private static List<Element> elements(PackagePart part, String name)
            throws IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        List<Element> elements = new ArrayList<>();
        try (InputStream in = part.getInputStream()) {
            NodeList nodes = XMLHelper.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", name);
            for (int i = 0; i < nodes.getLength(); i++) {
                elements.add((Element) nodes.item(i));
            }
        }
        return elements;
    }

    /** The charts of the sheet's drawing: each with the cells its frame's anchor spans, its type, title, categories and series. */
    private static void readCharts(XSSFSheet poiSheet, Sheet sheet, DataFormatter formatter, FormulaEvaluator evaluator) {
        XSSFDrawing drawing = poiSheet.getDrawingPatriarch();
        if (drawing == null) {
            return;
        }
        for (XSSFChart chart : drawing.getCharts()) {
            XSSFClientAnchor anchor = null;
            for (XSSFShape shape : drawing.getShapes()) { // the frame that names the chart's relation
                if (shape instanceof XSSFGraphicFrame && ((XSSFGraphicFrame) shape).getCTGraphicalObjectFrame().getGraphic()
                        .getGraphicData().xmlText().contains("\"" + drawing.getRelationId(chart) + "\"")) {
                    anchor = ((XSSFGraphicFrame) shape).getAnchor();
                }
            }
            if (anchor == null || chart.getChartSeries().isEmpty()) {
                continue;
            }
            try {
                XDDFChartData data = chart.getChartSeries().get(0);
                String type = data instanceof XDDFBarChartData ? (((XDDFBarChartData) data).getBarDirection() == BarDirection.BAR ? "bar" : "column")
                        : data instanceof XDDFPieChartData ? "pie" : data instanceof XDDFAreaChartData ? "area"
                        : data instanceof XDDFScatterChartData ? "scatter" : "line";
                JSONObject options = new JSONObject().put("chart", new JSONObject().put("type", type));
                if (chart.getTitleText() != null) {
                    options.put("title", new JSONObject().put("text", chart.getTitleText().getString()));
                }
                JSONArray series = new JSONArray();
                NodeList sers = ((Element) chart.getCTChart().getPlotArea().getDomNode()).getElementsByTagNameNS("*", "ser"); // the first chart group's series come first
                for (XDDFChartData.Series one : data.getSeries()) {
                    JSONArray values = new JSONArray();
                    for (String value : points(one.getValuesData(), poiSheet, formatter, evaluator, true)) {
                        values.put(value.isEmpty() ? JSONObject.NULL : Double.valueOf(value));
                    }
                    String title = series.length() < sers.getLength() ? seriesTitle((Element) sers.item(series.length()), poiSheet, formatter, evaluator) : null;
                    series.put(new JSONObject().put("name", title != null ? title : "Series " + (series.length() + 1)).put("data", values));
                    if (!options.has("xAxis") && one.getCategoryData() != null) {
                        options.put("xAxis", new JSONObject().put("categories", new JSONArray(points(one.getCategoryData(), poiSheet, formatter, evaluator, false))));
                    }
                }
                sheet.getCharts().add(new Sheet.Chart(anchor.getRow1(), anchor.getCol1(), Math.max(anchor.getRow2() - anchor.getRow1(), 1),
                        Math.max(anchor.getCol2() - anchor.getCol1(), 1), options.put("series", series)));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A chart source's points: the cells it refers to (numbers as values, else as shown), or the points it holds. */
    private static java.util.List<String> points(XDDFDataSource<?> source, XSSFSheet poiSheet, DataFormatter formatter, FormulaEvaluator evaluator, boolean numeric) {
        java.util.List<String> points = new java.util.ArrayList<>();
        if (source.isReference()) {
            for (CellReference ref : new AreaReference(source.getDataRangeReference(), SpreadsheetVersion.EXCEL2007).getAllReferencedCells()) {
                Cell cell = cellAt(ref, poiSheet);
                Sheet.Cell value = cell == null ? null : value(cell, formatter, evaluator);
                points.add(value == null ? "" : numeric ? (value.type.equals("FLOAT") ? value.value : "") : value.display);
            }
        } else {
            for (int i = 0; i < source.getPointCount(); i++) {
                Object point = source.getPointAt(i);
                points.add(point == null ? "" : point.toString());
            }
        }
        return points;
    }

    /** A series' title: the cell its tx refers to (as shown), else the text tx holds; null when it has no tx. */
    private static String seriesTitle(Element ser, XSSFSheet poiSheet, DataFormatter formatter, FormulaEvaluator evaluator) {
        for (org.w3c.dom.Node tx = ser.getFirstChild(); tx != null; tx = tx.getNextSibling()) {
            if ("tx".equals(tx.getLocalName())) {
                NodeList ref = ((Element) tx).getElementsByTagNameNS("*", "f");
                NodeList text = ((Element) tx).getElementsByTagNameNS("*", "v");
                if (ref.getLength() == 0) {
                    return text.getLength() == 0 || text.item(0).getFirstChild() == null ? "" : text.item(0).getFirstChild().getNodeValue();
                }
                Cell cell = cellAt(new CellReference(ref.item(0).getFirstChild().getNodeValue()), poiSheet);
                return cell == null ? "" : formatter.formatCellValue(cell, evaluator);
            }
        }
        return null;
    }

    /** The cell ref names, on its sheet or else on poiSheet; null when there is none. */
    private static Cell cellAt(CellReference ref, XSSFSheet poiSheet) {
        org.apache.poi.ss.usermodel.Sheet from = ref.getSheetName() == null ? poiSheet : poiSheet.getWorkbook().getSheet(ref.getSheetName());
        Row row = from == null ? null : from.getRow(ref.getRow());
        return row == null ? null : row.getCell(ref.getCol());
    }

    private static Sheet.Cell cell(Cell cell, DataFormatter formatter, FormulaEvaluator evaluator) {
        Sheet.Cell value = value(cell, formatter, evaluator);
        if (value == null && (cell.getHyperlink() != null || cell.getCellComment() != null)) {
            value = new Sheet.Cell("", "", "STRING", null);
        }
        if (value != null) {
            value.link = cell.getHyperlink() == null ? null : cell.getHyperlink().getAddress();
            value.note = cell.getCellComment() == null ? null : cell.getCellComment().getString().getString();
        }
        return value;
    }

    private static Sheet.Cell value(Cell cell, DataFormatter formatter, FormulaEvaluator evaluator) {
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        String formula = cell.getCellType() == CellType.FORMULA ? "=" + cell.getCellFormula() : null;
        String display = formatter.formatCellValue(cell, evaluator);
        switch (type) {
            case NUMERIC:
                double number = cell.getNumericCellValue();
                String value = number == Math.rint(number) && Math.abs(number) < 1e15 ? String.valueOf((long) number) : String.valueOf(number);
                return new Sheet.Cell(value, display, DateUtil.isCellDateFormatted(cell) ? "DATE" : "FLOAT", formula);
            case BOOLEAN:
                return new Sheet.Cell(String.valueOf(cell.getBooleanCellValue()).toUpperCase(), display, "BOOLEAN", formula);
            case ERROR:
                return new Sheet.Cell(display, display, "ERROR", formula);
            case STRING:
                String text = cell.getStringCellValue();
                return text.isEmpty() ? null : new Sheet.Cell(text, display, "STRING", formula);
            default:
                return null;
        }
    }
}
