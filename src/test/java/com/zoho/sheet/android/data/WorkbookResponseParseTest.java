package com.zoho.sheet.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zoho.sheet.android.data.parser.WorkbookData;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.data.workbook.WorkbookImpl;
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent;
import com.zoho.sheet.android.reader.model.ModelState;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A document-open response goes through the reader's parse path into the workbook model. */
@RunWith(RobolectricTestRunner.class)
public class WorkbookResponseParseTest {

    private static final String RESPONSE = "{\"23\":{\"rid1\":{"
            + "\"350\":1000,\"349\":40,"
            + "\"76\":{\"24\":\"Budget\"},"
            + "\"41\":{\"22\":\"s1\"},"
            + "\"21\":{\"76\":[[\"s1\",\"Sheet1\",0,\"ta1\"],[\"s2\",\"Hidden\",1,\"ta1\",true]]},"
            + "\"40\":{\"76\":{\"ce1\":{\"b\":\"bold\",\"fc\":\"#ff0000\"}}},"
            + "\"58\":{\"76\":{\"ro1\":20,\"ro2\":40}},"
            + "\"59\":{\"76\":{\"co1\":100}},"
            + "\"77\":{\"s1\":{"
            + "\"31\":{\"76\":[[0,5,\"ro1\"],[2,1,\"ro2\"]]},"
            + "\"32\":{\"76\":[[0,10,\"co1\"]]},"
            + "\"10\":{\"76\":[[4,0,4,2]]},"
            + "\"78\":{\"76\":{\"7\":[[0,1,\"h\"],[1,2,\"d\"]],"
            + "\"8\":{\"h\":[[0,1,{\"v\":\"Item\"}],[1,1,{\"v\":\"Qty\"}]],"
            + "\"d\":[[0,1,{\"v\":\"Pens\"}],[1,1,{\"v\":\"5\",\"d\":\"5.00\",\"t\":\"FLOAT\",\"s\":\"ce1\"}],[2,3]]}}}"
            + "}}}}}";

    private static WorkbookData data(Workbook workbook, String response) {
        return new WorkbookData() {
            private Workbook wb = workbook;
            private String text = response;
            private boolean parseSheetMeta;
            @NotNull @Override public Workbook getWb() { return wb; }
            @Override public void setWb(@NotNull Workbook workbook) { wb = workbook; }
            @Nullable @Override public String getResponse() { return text; }
            @Override public void setResponse(@Nullable String response) { text = response; }
            @Nullable @Override public String getRsid() { return null; }
            @Override public void setRsid(@Nullable String rsid) { }
            @Nullable @Override public String getZuid() { return null; }
            @Override public void setZuid(@Nullable String zuid) { }
            @Override public boolean getParseSheetMeta() { return parseSheetMeta; }
            @Override public void setParseSheetMeta(boolean parseSheetMeta) { this.parseSheetMeta = parseSheetMeta; }
        };
    }

    private static Workbook open() {
        Workbook workbook = new WorkbookImpl(new StringBuffer("rid1"));
        Container.parseWorkbookData(data(workbook, RESPONSE), ModelState.Companion.getInstance(), new ArrayList<IconSetStyle>());
        return workbook;
    }

    @Test
    public void documentOpenResponseBuildsWorkbookSheetsAndCells() {
        Workbook workbook = open();
        assertEquals("Budget", workbook.getWorkbookName());
        assertEquals(1000, workbook.getMaxPermittedRows());
        assertEquals(2, workbook.getOrderedSheetPropertiesList().size());
        assertTrue(workbook.getOrderedSheetPropertiesList().get(1).isHiddenSheet());

        Sheet sheet = workbook.getActiveSheet();
        assertEquals("s1", sheet.getAssociatedName());
        assertEquals("Sheet1", sheet.getName());
        // only the active sheet gets a sheet object at open
        assertNull(workbook.getSheet("s2"));

        CellContent qty = sheet.getCellContent(2, 1);
        assertEquals("5", qty.getActualValue());
        assertEquals("5.00", qty.getDisplayValue());
        assertEquals(CellContent.Type.FLOAT, qty.getType());
        assertEquals("bold", workbook.getCellStyle(qty.getStyleName()).getBold());
        assertEquals("Pens", sheet.getCellContent(1, 0).getDisplayValue());
        assertEquals("Item", sheet.getCellContent(0, 0).getActualValue());
    }

    @Test
    public void rowRunsGiveSizesAndPositionsAndBlocksMarkCellsFetched() {
        Sheet sheet = open().getActiveSheet();
        assertEquals(40, sheet.getRowHeight(2), 0);
        assertEquals(20 + 20 + 40, sheet.getRowTop(3), 0);
        assertEquals(300, sheet.getColumnLeft(3), 0);
        assertEquals(2, sheet.getRowHeaderPosition(45));
        // a run without a cell is fetched but empty
        assertNull(sheet.getCellContent(2, 3));
        assertTrue(sheet.isCellDataAvailable(0, 0, 0, 1));
        assertTrue(sheet.isCellDataAvailable(1, 0, 2, 4));
        assertFalse(sheet.isCellDataAvailable(0, 0, 2, 4));
        assertEquals("[[0,0,2,4]]", sheet.getMissedAry(0, 0, 2, 4).toString());
        assertTrue(sheet.isMergeCell(4, 1));
        assertEquals("A5:C5", sheet.getMergeCell(4, 2).toString());
    }

    @Test
    public void unhideInALaterResponseReachesTheSheetNamedById() {
        Workbook workbook = open();
        String unhide = "{\"23\":{\"rid1\":{\"21\":{\"251\":[[\"Hidden\",\"s2\",1,\"ta1\",false]]}}}}";
        Container.parseWorkbookData(data(workbook, unhide), ModelState.Companion.getInstance(), new ArrayList<IconSetStyle>());
        assertFalse(workbook.getOrderedSheetPropertiesList().get(1).isHiddenSheet());
    }
}
