/*
 * 平台服务器的替身（stand-in）：只供测试和启动命令使用，不属于应用。
 * 本类是 api/SAPCall 背后的 SAP 函数：按函数名计算输出参数和输出表。
 * 统计类函数（排名、追溯率、数量、叉车追溯、配件）都由 ZMES_SETTRACEITEMRECORD 存下的采集记录算出。
 * 调用方须对 PlatformData 加锁。
 */
package com.belvodex.stub;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class SapFunctions {

    /** 输入不对：平台以 Tag "0" 和这条消息回答 */
    static class SapError extends Exception {
        SapError(String message) {
            super(message);
        }
    }

    /** 一个输出表：列名和行 */
    static class Table {
        final String[] columns;
        final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

        Table(String... columns) {
            this.columns = columns;
        }

        void add(String... values) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i], values[i] == null ? "" : values[i]);
            }
            rows.add(row);
        }
    }

    /** 函数的全部输出：输出参数和按名字的输出表 */
    static class Output {
        final Map<String, String> fields = new LinkedHashMap<String, String>();
        final Map<String, Table> tables = new LinkedHashMap<String, Table>();

        Table table(String name, String... columns) {
            Table table = new Table(columns);
            tables.put(name, table);
            return table;
        }
    }

    private final PlatformData data;

    SapFunctions(PlatformData data) {
        this.data = data;
    }

    /**
     * 调用 SAP 函数
     *
     * @param sapName 函数名
     * @param inField 输入参数（没有时为空表）
     * @param inTable 输入表（没有时为空表）
     * @param caller  发起调用的平台用户（令牌对应的用户）
     */
    Output call(String sapName, Map<String, String> inField,
            Map<String, List<Map<String, String>>> inTable, PlatformData.User caller) throws SapError {
        switch (sapName) {
            case "ZMES_GETTRACEITEM":
                return getTraceItem(inField);
            case "ZMES_SETTRACEITEMRECORD":
                return setTraceItemRecord(inTable, caller);
            case "ZMES_GETWERKS_LIST":
                return getWerksList();
            case "ZMES_STATICTRACERANKING":
                return staticTraceRanking(inField);
            case "ZMES_STATICTRACERATE":
                return staticTraceRate(inField);
            case "ZMES_STATICTRACECOUNT":
                return staticTraceCount(inField, inTable);
            case "ZSMP_GET_FORKLIFT_TRACELNFO":
                return forkliftTraceInfo(inField);
            case "ZSMP_GET_FORKLIFT_BASEINFO":
                return forkliftBaseInfo(inField);
            default:
                throw new SapError("未知的SAP函数：" + sapName);
        }
    }

    /**
     * 追溯项下载：ITEMFLAG 为 S 时 TB_STANDAR 为全部标准项，为 N 时 TB_SPECIL 为全部非标项；
     * USERNAME 须是 MES 用户。
     */
    private Output getTraceItem(Map<String, String> inField) throws SapError {
        String userName = value(inField, "USERNAME");
        if (userName.isEmpty()) {
            throw new SapError("MES用户名不能为空");
        }
        if (!data.isMesUser(userName)) {
            throw new SapError("MES用户" + userName + "不存在");
        }
        String flag = value(inField, "ITEMFLAG");
        if (!"S".equals(flag) && !"N".equals(flag)) {
            throw new SapError("ITEMFLAG只能为S（标准项）或N（非标项）");
        }
        Output out = new Output();
        Table standar = out.table("TB_STANDAR", "WERKS", "ITEMNUM", "ITEMNAME");
        Table specil = out.table("TB_SPECIL", "CHECKNUM", "WERKS", "CHECKNAME", "M1");
        if ("S".equals(flag)) {
            for (Map<String, String> item : data.standardItems) {
                standar.add(item.get("WERKS"), item.get("ITEMNUM"), item.get("ITEMNAME"));
            }
        } else {
            for (Map<String, String> item : data.unstandardItems) {
                specil.add(item.get("CHECKNUM"), item.get("WERKS"), item.get("CHECKNAME"), item.get("M1"));
            }
        }
        return out;
    }

    /**
     * 采集记录提交。每行须有 SERIALNO、GATHERNUM、CHECKVALUE、有效的 GATHERDATE，GATHERTYPE 为 S 或 N，
     * GATHERNUM 是已知的标准项（S）或非标项（N），WERK 为空或与该项的工厂相同；TB_CHECKITEM 中的必选项须是已知项。
     * 有一行不合格时 RETVAL 为 "E"、RETMSG 指出该行，本次一行也不存。
     * 合格时全部存下（SERIALNO+GATHERNUM 相同的旧记录被替换），RETVAL 为 "S"；
     * RETMSG 报告条数，并列出本次涉及的序列号尚缺的必选项。
     */
    private Output setTraceItemRecord(Map<String, List<Map<String, String>>> inTable,
            PlatformData.User caller) {
        Output out = new Output();
        List<Map<String, String>> rows = inTable.get("TB_TRACE");
        List<Map<String, String>> checkItems = inTable.get("TB_CHECKITEM");
        if (checkItems == null) {
            checkItems = Collections.emptyList();
        }
        String error = null;
        List<Map<String, String>> records = new ArrayList<Map<String, String>>();
        if (rows == null || rows.isEmpty()) {
            error = "没有提交的采集记录（TB_TRACE为空）";
        } else {
            for (int i = 0; i < rows.size() && error == null; i++) {
                Map<String, String> record = new LinkedHashMap<String, String>();
                error = checkRecord(i + 1, rows.get(i), record, caller);
                records.add(record);
            }
        }
        Set<String> required = new LinkedHashSet<String>();
        for (int i = 0; i < checkItems.size() && error == null; i++) {
            String itemNum = value(checkItems.get(i), "ITEMNUM");
            if (itemNum.isEmpty() || (data.standardItem(itemNum) == null && data.unstandardItem(itemNum) == null)) {
                error = "必选项第" + (i + 1) + "行：项目" + itemNum + "不存在";
            }
            required.add(itemNum);
        }
        if (error != null) {
            out.fields.put("RETVAL", "E");
            out.fields.put("RETMSG", error);
            return out;
        }
        Set<String> serials = new LinkedHashSet<String>();
        for (Map<String, String> record : records) {
            for (int i = data.traceRecords.size() - 1; i >= 0; i--) {
                Map<String, String> old = data.traceRecords.get(i);
                if (old.get("SERIALNO").equals(record.get("SERIALNO"))
                        && old.get("GATHERNUM").equals(record.get("GATHERNUM"))) {
                    data.traceRecords.remove(i);
                }
            }
            data.traceRecords.add(record);
            serials.add(record.get("SERIALNO"));
        }
        StringBuilder msg = new StringBuilder("提交成功，共" + records.size() + "条");
        for (String serial : serials) {
            Set<String> missing = new LinkedHashSet<String>(required);
            for (Map<String, String> record : data.traceRecords) {
                if (record.get("SERIALNO").equals(serial)) {
                    missing.remove(record.get("GATHERNUM"));
                }
            }
            if (!missing.isEmpty()) {
                msg.append("；序列号").append(serial).append("尚缺必选项").append(String.join("、", missing));
            }
        }
        out.fields.put("RETVAL", "S");
        out.fields.put("RETMSG", msg.toString());
        return out;
    }

    /**
     * 检查第 n 行并把规范后的记录写入 record；不合格时返回消息
     */
    private String checkRecord(int n, Map<String, String> row, Map<String, String> record,
            PlatformData.User caller) {
        String serial = value(row, "SERIALNO").trim();
        String gatherNum = value(row, "GATHERNUM").trim();
        String checkValue = value(row, "CHECKVALUE");
        String type = value(row, "GATHERTYPE");
        String where = "第" + n + "行" + (serial.isEmpty() ? "" : "（序列号" + serial + "）") + "：";
        if (serial.isEmpty()) {
            return where + "序列号SERIALNO为空";
        }
        if (gatherNum.isEmpty()) {
            return where + "采集项GATHERNUM为空";
        }
        if (checkValue.trim().isEmpty()) {
            return where + "采集值CHECKVALUE为空";
        }
        Map<String, String> item;
        String itemWerks;
        String itemName;
        if ("S".equals(type)) {
            item = data.standardItem(gatherNum);
            if (item == null) {
                return where + "标准项" + gatherNum + "不存在";
            }
            itemName = item.get("ITEMNAME");
        } else if ("N".equals(type)) {
            item = data.unstandardItem(gatherNum);
            if (item == null) {
                return where + "非标项" + gatherNum + "不存在";
            }
            itemName = item.get("CHECKNAME");
        } else {
            return where + "采集类型GATHERTYPE只能为S或N";
        }
        itemWerks = item.get("WERKS");
        String werk = value(row, "WERK").trim();
        if (!werk.isEmpty() && !werk.equals(itemWerks)) {
            return where + "工厂" + werk + "与采集项" + gatherNum + "的工厂" + itemWerks + "不符";
        }
        // 标准采集送 yyyyMMdd，非标采集送 yyyy-MM-dd：去掉分隔符后存为 yyyyMMdd
        String date = digits(value(row, "GATHERDATE"));
        if (parseDate(date) == null) {
            return where + "采集日期GATHERDATE无效：" + value(row, "GATHERDATE");
        }
        // 没有送采集人时记为提交者：其 MES 用户名，没有 MES 账号时为平台用户名
        String user = value(row, "USERNAME").trim();
        if (user.isEmpty() && caller != null) {
            user = caller.MesName == null || caller.MesName.isEmpty() ? caller.UserName : caller.MesName;
        }
        String txt = value(row, "GATHERTXT").trim();
        record.put("TRACEID", value(row, "TRACEID"));
        record.put("SERIALNO", serial);
        record.put("GATHERDATE", date);
        record.put("GATHERTIME", digits(value(row, "GATHERTIME")));
        record.put("GATHERNUM", gatherNum);
        record.put("GATHERTXT", txt.isEmpty() ? itemName : txt);
        record.put("CHECKVALUE", checkValue);
        record.put("GATHERTYPE", type);
        record.put("USERNAME", user);
        record.put("WERK", itemWerks);
        record.put("DEL_DATE", digits(value(row, "DEL_DATE")));
        record.put("DEL_TIME", digits(value(row, "DEL_TIME")));
        return null;
    }

    private Output getWerksList() {
        Output out = new Output();
        Table werks = out.table("TB_WERKS", "WERKS", "NAME1");
        for (Map<String, String> plant : data.plants) {
            werks.add(plant.get("WERKS"), plant.get("NAME1"));
        }
        return out;
    }

    /**
     * 员工排名：工厂 WERK 在日期范围内的采集记录按采集人（USERNAME）计数，数量从多到少，
     * 同数量按采集人排序；ORDERNO 为名次 1..n。
     */
    private Output staticTraceRanking(Map<String, String> inField) throws SapError {
        String werk = value(inField, "WERK");
        if (data.plant(werk) == null) {
            throw new SapError("工厂" + werk + "不存在");
        }
        String[] range = range(inField);
        final Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (Map<String, String> record : data.traceRecords) {
            if (record.get("WERK").equals(werk) && inRange(record, range)) {
                String user = record.get("USERNAME");
                counts.put(user, counts.containsKey(user) ? counts.get(user) + 1 : 1);
            }
        }
        List<String> users = new ArrayList<String>(counts.keySet());
        Collections.sort(users, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return counts.get(b) - counts.get(a);
            }
        });
        Output out = new Output();
        Table ranking = out.table("TB_RANKING", "ORDERNO", "GATHERUSER", "AMOUNT");
        for (int i = 0; i < users.size(); i++) {
            ranking.add(String.valueOf(i + 1), users.get(i), String.valueOf(counts.get(users.get(i))));
        }
        return out;
    }

    /**
     * 追溯率，每个工厂一行。定义：日期范围内该厂有标准项采集记录的序列号中，
     * 其范围内的标准项记录覆盖了该厂全部标准项的序列号所占的百分比，保留两位小数（如 "66.67"）；
     * 范围内该厂没有标准项记录时为 "0.00"。
     */
    private Output staticTraceRate(Map<String, String> inField) throws SapError {
        String[] range = range(inField);
        Output out = new Output();
        Table rate = out.table("TB_TRACERATE", "WERK", "TRACERATE");
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        for (Map<String, String> plant : data.plants) {
            String werk = plant.get("WERKS");
            Set<String> items = new LinkedHashSet<String>();
            for (Map<String, String> item : data.standardItems) {
                if (item.get("WERKS").equals(werk)) {
                    items.add(item.get("ITEMNUM"));
                }
            }
            Map<String, Set<String>> collected = new LinkedHashMap<String, Set<String>>();
            for (Map<String, String> record : data.traceRecords) {
                if (record.get("WERK").equals(werk) && "S".equals(record.get("GATHERTYPE"))
                        && inRange(record, range)) {
                    String serial = record.get("SERIALNO");
                    if (!collected.containsKey(serial)) {
                        collected.put(serial, new LinkedHashSet<String>());
                    }
                    collected.get(serial).add(record.get("GATHERNUM"));
                }
            }
            int complete = 0;
            for (Set<String> got : collected.values()) {
                if (got.containsAll(items)) {
                    complete++;
                }
            }
            double percent = collected.isEmpty() ? 0 : complete * 100.0 / collected.size();
            rate.add(werk, format.format(percent));
        }
        return out;
    }

    /**
     * 追溯数量：TB_WERK 中各工厂在日期范围内每月的采集记录数；只列出有记录的月份，
     * 按工厂（TB_WERK 的顺序）和月份排列；MONTH 为 "1".."12"。
     */
    private Output staticTraceCount(Map<String, String> inField,
            Map<String, List<Map<String, String>>> inTable) throws SapError {
        String[] range = range(inField);
        List<Map<String, String>> werkRows = inTable.get("TB_WERK");
        Output out = new Output();
        Table count = out.table("TB_WERKTRACECOUNT", "WERK", "MONTH", "TRACECOUNT");
        if (werkRows == null) {
            return out;
        }
        Set<String> werks = new LinkedHashSet<String>();
        for (Map<String, String> row : werkRows) {
            String werk = value(row, "WERK");
            if (data.plant(werk) == null) {
                throw new SapError("工厂" + werk + "不存在");
            }
            werks.add(werk);
        }
        for (String werk : werks) {
            Map<Integer, Integer> months = new TreeMap<Integer, Integer>();
            for (Map<String, String> record : data.traceRecords) {
                if (record.get("WERK").equals(werk) && inRange(record, range)) {
                    int month = Integer.parseInt(record.get("GATHERDATE").substring(4, 6));
                    months.put(month, months.containsKey(month) ? months.get(month) + 1 : 1);
                }
            }
            for (Map.Entry<Integer, Integer> e : months.entrySet()) {
                count.add(werk, String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return out;
    }

    /**
     * 叉车追溯记录：该序列号（不分大小写）的采集记录，按采集日期和时间排列；
     * BUD_DATE 为采集日期（yyyy-MM-dd），LIFNRNAME 为该项的供应商。没有记录时调用失败并说明。
     */
    private Output forkliftTraceInfo(Map<String, String> inField) throws SapError {
        String num = value(inField, "FORKLIFT_NUM").trim();
        if (num.isEmpty()) {
            throw new SapError("叉车号不能为空");
        }
        Output out = new Output();
        Table trace = out.table("TB_Trace", "GATHERTXT", "CHECKVALUE", "BUD_DATE", "LIFNRNAME");
        for (Map<String, String> record : recordsOf(num)) {
            trace.add(record.get("GATHERTXT"), record.get("CHECKVALUE"),
                    dashed(record.get("GATHERDATE")), supplier(record));
        }
        if (trace.rows.isEmpty()) {
            throw new SapError("叉车" + num + "没有追溯记录");
        }
        return out;
    }

    /**
     * 叉车基本信息：输出参数 MATNR、MAKTX 取自叉车资料（未知叉车为空），
     * TB_CHECKRECORD 为该序列号的采集记录（项目名与采集值）。
     */
    private Output forkliftBaseInfo(Map<String, String> inField) throws SapError {
        String num = value(inField, "FORKLIFT_NUM").trim();
        if (num.isEmpty()) {
            throw new SapError("叉车号不能为空");
        }
        Map<String, String> forklift = data.forklift(num);
        Output out = new Output();
        out.fields.put("MATNR", forklift == null ? "" : forklift.get("MATNR"));
        out.fields.put("MAKTX", forklift == null ? "" : forklift.get("MAKTX"));
        Table check = out.table("TB_CHECKRECORD", "GATHERTXT", "CHECKVALUE");
        for (Map<String, String> record : recordsOf(num)) {
            check.add(record.get("GATHERTXT"), record.get("CHECKVALUE"));
        }
        return out;
    }

    private List<Map<String, String>> recordsOf(String serial) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> record : data.traceRecords) {
            if (record.get("SERIALNO").equalsIgnoreCase(serial)) {
                list.add(record);
            }
        }
        Collections.sort(list, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return (a.get("GATHERDATE") + a.get("GATHERTIME"))
                        .compareTo(b.get("GATHERDATE") + b.get("GATHERTIME"));
            }
        });
        return list;
    }

    private String supplier(Map<String, String> record) {
        Map<String, String> item = "S".equals(record.get("GATHERTYPE"))
                ? data.standardItem(record.get("GATHERNUM"))
                : data.unstandardItem(record.get("GATHERNUM"));
        return item == null || item.get("LIFNRNAME") == null ? "" : item.get("LIFNRNAME");
    }

    /**
     * 日期范围 GATHERBDATE..GATHEREDATE（yyyy-MM-dd 或 yyyyMMdd），返回去掉分隔符的 {起, 止}
     */
    private static String[] range(Map<String, String> inField) throws SapError {
        String begin = digits(value(inField, "GATHERBDATE"));
        String end = digits(value(inField, "GATHEREDATE"));
        if (parseDate(begin) == null) {
            throw new SapError("开始日期GATHERBDATE无效：" + value(inField, "GATHERBDATE"));
        }
        if (parseDate(end) == null) {
            throw new SapError("结束日期GATHEREDATE无效：" + value(inField, "GATHEREDATE"));
        }
        if (begin.compareTo(end) > 0) {
            throw new SapError("开始日期晚于结束日期");
        }
        return new String[] { begin, end };
    }

    private static boolean inRange(Map<String, String> record, String[] range) {
        String date = record.get("GATHERDATE");
        return date.compareTo(range[0]) >= 0 && date.compareTo(range[1]) <= 0;
    }

    private static LocalDate parseDate(String yyyyMMdd) {
        if (yyyyMMdd.length() != 8) {
            return null;
        }
        try {
            return LocalDate.parse(yyyyMMdd, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** yyyyMMdd -> yyyy-MM-dd */
    private static String dashed(String yyyyMMdd) {
        return yyyyMMdd.substring(0, 4) + "-" + yyyyMMdd.substring(4, 6) + "-" + yyyyMMdd.substring(6, 8);
    }

    /** 去掉日期、时间中的分隔符 */
    private static String digits(String s) {
        return s.replaceAll("[-:/\\s]", "");
    }

    private static String value(Map<String, String> map, String key) {
        if (map == null) {
            return "";
        }
        String v = map.get(key);
        return v == null ? "" : v;
    }
}
