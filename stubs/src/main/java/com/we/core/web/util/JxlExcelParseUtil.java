// Stand-in for the platform's Excel reader, on POI: the rows of a sheet keyed by the header row.
package com.we.core.web.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class JxlExcelParseUtil {

    public static List<Map<String, Object>> parseExcel(int sheetIndex, InputStream in) throws IOException {
        List<Map<String, Object>> rows = new ArrayList<>();
        DataFormatter formatter = new DataFormatter();
        try (Workbook workbook = WorkbookFactory.create(in)) {
            Sheet sheet = workbook.getSheetAt(sheetIndex);
            Row header = sheet.getRow(sheet.getFirstRowNum());
            for (int i = sheet.getFirstRowNum() + 1; header != null && i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                Map<String, Object> map = new LinkedHashMap<>();
                for (int j = 0; row != null && j < header.getLastCellNum(); j++) {
                    String value = formatter.formatCellValue(row.getCell(j));
                    if (!value.isEmpty()) {
                        map.put(formatter.formatCellValue(header.getCell(j)), value);
                    }
                }
                if (!map.isEmpty()) {
                    rows.add(map);
                }
            }
        }
        return rows;
    }
}
