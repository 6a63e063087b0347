/*
 * Result of a SAP function call as nested string maps. Output parameters are keyed by name. Each
 * output table is a list of rows, and each row maps column name to value.
 */
package com.belvodex.hmp_tools.entity;

import java.util.List;
import java.util.Map;

/**
 * SAP 函数调用的输出：OutField 为输出参数，OutTable 为每张输出表的行（列名到值）。
 * 字段名即 JSON 的键名。
 */
public class SAPOutputEntity {
    private Map<String, String> OutField;
    private List<List<Map<String, String>>> OutTable;

    public Map<String, String> getOutField() {
        return OutField;
    }

    public void setOutField(Map<String, String> outField) {
        OutField = outField;
    }

    public List<List<Map<String, String>>> getOutTable() {
        return OutTable;
    }

    public void setOutTable(List<List<Map<String, String>>> outTable) {
        OutTable = outTable;
    }
}
