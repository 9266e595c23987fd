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

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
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

/** Reads an XLSX file through Apache POI: each cell's value, its text as Excel shows it, its type, formula, link and note; the drawing's pictures. */
public class XLSXParserHelper {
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
