/*
 * Builds in memory, with Apache POI, the XLSX workbooks that the sheet tests load, and returns
 * each one as bytes. twoSheets fills Budget's cells, then hangs the link, the note and the picture
 * on them through the sheet's single drawing, adds Notes and writes the workbook. chart lays out
 * Sales' data table first and then plots a column chart whose series read those cells by range.
 * png supplies the picture's bytes. Each builder closes its workbook and stream through
 * try-with-resources after copying the bytes out.
 */
package com.zoho.sheet.android.reader;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * The sheet tests' XLSX: "Budget" (A1:B3, a formula in B3, a link in A2, a note on B2, a red PNG over E1:F5) and
 * "Notes" (A1); and "Sales", a column chart over D2:H11 of the series "Apples" (B2:B4) and "Pears" (C2:C4), titled by
 * B1 and C1, by the months in A2:A4.
 */
public final class XlsxFile {
    private XlsxFile() {
    }

    public static byte[] twoSheets() throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            org.apache.poi.xssf.usermodel.XSSFSheet budget = workbook.createSheet("Budget");
            Row head = budget.createRow(0);
            head.createCell(0).setCellValue("Item");
            head.createCell(1).setCellValue("Qty");
            Row pens = budget.createRow(1);
            pens.createCell(0).setCellValue("Pens");
            pens.createCell(1).setCellValue(5);
            Row total = budget.createRow(2);
            total.createCell(0).setCellValue("Total");
            // SUM(B2:B2) covers B2 alone, so Total sums just the 5 of Pens.
            total.createCell(1).setCellFormula("SUM(B2:B2)");
            Hyperlink link = workbook.getCreationHelper().createHyperlink(HyperlinkType.URL);
            link.setAddress("https://example.org/pens");
            pens.getCell(0).setHyperlink(link);
            // The note and the picture both go through this one drawing of the Budget sheet.
            XSSFDrawing drawing = budget.createDrawingPatriarch();
            // The anchor runs from column 2, row 1 to column 4, row 4 with zero offsets, so it
            // ends at the top-left of E5 and the note's box covers C2:D4. setCellComment below
            // ties the note to B2; the anchor only places the box.
            Comment comment = drawing.createCellComment(new XSSFClientAnchor(0, 0, 0, 0, 2, 1, 4, 4));
            comment.setString(workbook.getCreationHelper().createRichTextString("Check the price"));
            pens.getCell(1).setCellComment(comment);
            // Columns 4 to 6 and rows 0 to 5 with zero end offsets stop at the top-left corner of
            // G6.
            ClientAnchor anchor = new XSSFClientAnchor(0, 0, 0, 0, 4, 0, 6, 5); // E1:F5
            drawing.createPicture(anchor, workbook.addPicture(png(), XSSFWorkbook.PICTURE_TYPE_PNG));
            workbook.createSheet("Notes").createRow(0).createCell(0).setCellValue("Second sheet");
            workbook.write(out);
            return out.toByteArray();
        }
    }

    public static byte[] chart() throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            org.apache.poi.xssf.usermodel.XSSFSheet sales = workbook.createSheet("Sales");
            Row titles = sales.createRow(0);
            titles.createCell(1).setCellValue("Apples");
            titles.createCell(2).setCellValue("Pears");
            // Row i + 1 holds months[i] with its Apples and Pears counts: Jan has 5 and 4, Feb has
            // 3 and 1, Mar has 2 and 6.
            String[] months = {"Jan", "Feb", "Mar"};
            for (int i = 0; i < months.length; i++) {
                Row row = sales.createRow(i + 1);
                row.createCell(0).setCellValue(months[i]);
                row.createCell(1).setCellValue(new int[]{5, 3, 2}[i]);
                row.createCell(2).setCellValue(new int[]{4, 1, 6}[i]);
            }
            // Columns 3 to 8 and rows 1 to 11 with zero offsets end at the top-left of I12, so the
            // chart spans D2:H11.
            XSSFChart chart = sales.createDrawingPatriarch().createChart(new XSSFClientAnchor(0, 0, 0, 0, 3, 1, 8, 11));
            chart.setTitleText("Sales");
            // The chart is a bar chart with a bottom category axis and a left value axis, and
            // BarDirection.COL makes its bars vertical columns.
            XDDFBarChartData data = (XDDFBarChartData) chart.createData(ChartTypes.BAR, chart.createCategoryAxis(AxisPosition.BOTTOM),
                    chart.createValueAxis(AxisPosition.LEFT));
            data.setBarDirection(BarDirection.COL);
            // col 1 and col 2 give the Apples and Pears series. Both share A2:A4 as categories,
            // each takes rows 2 to 4 of its own column as values, and each is named from row 1
            // through an absolute reference, Sales!$B$1 and then Sales!$C$1.
            for (int col = 1; col <= 2; col++) {
                data.addSeries(XDDFDataSourcesFactory.fromStringCellRange(sales, new CellRangeAddress(1, 3, 0, 0)),
                        XDDFDataSourcesFactory.fromNumericCellRange(sales, new CellRangeAddress(1, 3, col, col)))
                        .setTitle(titles.getCell(col).getStringCellValue(), new CellReference("Sales", 0, col, true, true));
            }
            // plot comes after both addSeries calls, so the chart holds both series.
            chart.plot(data);
            workbook.write(out);
            return out.toByteArray();
        }
    }

    private static byte[] png() throws Exception {
        // A 20 by 10 RGB image with every pixel set to red is encoded as PNG by ImageIO.
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 10; y++) {
                image.setRGB(x, y, Color.RED.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
