/*
 * 平台服务器的替身（stand-in）：只供测试和启动命令使用，不属于应用。
 * 本类是替身服务器的内存数据：启动时从 seed.json 读入的用户、工厂、追溯项、叉车、版本、新闻、
 * 意见反馈，以及运行中写入的采集记录、报工、异常信息、注册验证码和登录令牌。
 * 所有读写都在 PlatformServer 中对本对象加锁进行。
 */
package com.belvodex.stub;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PlatformData {

    /** seed.json 在类路径上的位置，以及（不在类路径上时）相对项目目录的位置 */
    static final String SEED_RESOURCE = "com/belvodex/stub/seed.json";
    static final String SEED_FILE = "stubs/server/" + SEED_RESOURCE;

    /** 平台用户；字段名即 seed.json 的键名 */
    static class User {
        String UserName;
        String Password;
        String UserNum;
        String MobileNum;
        String RealName;
        String Sex;
        String Burks;
        String OrgName;
        String InfoEx;
        String Remark;
        /** MES 系统中的用户名，"" 表示没有 MES 账号 */
        String MesName;
        List<String> Menus;
        // 运行中记录的最近一次登录
        transient String LastLoginDate = "";
        transient String LastLoginEqmId = "";
        transient String LastLoginPlace = "";
    }

    static class NewsItem {
        String ID;
        String Subpage;
        String Title;
        String ModDate;
        int HITS;
        /** 有图片的新闻出现在顶部图片新闻中 */
        boolean Pic;
        String Content;
    }

    static class Reply {
        String LeaveWordReplyId;
        String ReplyContent;
        String ReplyTime;
        String UserName;
        String IsRead;
    }

    static class LeaveWord {
        String LeaveWordId;
        String UserName;
        String LeaveWordTime;
        String Content;
        List<Reply> Replies = new ArrayList<Reply>();
    }

    // ---- 初始数据（seed.json） ----
    List<String> apps;
    Map<String, String> menuNames;
    List<String> newUserMenus;
    List<User> users;
    List<Map<String, String>> plants;
    List<Map<String, String>> standardItems;
    List<Map<String, String>> unstandardItems;
    List<Map<String, String>> forklifts;
    List<Map<String, String>> versions;
    int apkSize;
    List<NewsItem> news;
    List<LeaveWord> leaveWords;

    // ---- 运行中写入的数据 ----
    /** 令牌 -> 用户名 */
    final transient Map<String, String> sessions = new LinkedHashMap<String, String>();
    /** 令牌 -> {上行字节, 下行字节} */
    final transient Map<String, long[]> traffic = new LinkedHashMap<String, long[]>();
    /** 手机号 -> 注册验证码 */
    final transient Map<String, String> registerCodes = new LinkedHashMap<String, String>();
    /** ZMES_SETTRACEITEMRECORD 提交的采集记录（SERIALNO+GATHERNUM 相同的新记录替换旧记录） */
    final transient List<Map<String, String>> traceRecords = new ArrayList<Map<String, String>>();
    final transient List<Map<String, String>> bookings = new ArrayList<Map<String, String>>();
    final transient List<Map<String, String>> appExceptions = new ArrayList<Map<String, String>>();

    /**
     * 读入 seed.json：先在类路径上找，找不到时按项目目录（user.dir）下的 stubs/server/... 读文件
     */
    static PlatformData load() {
        try {
            InputStream in = PlatformData.class.getClassLoader().getResourceAsStream(SEED_RESOURCE);
            if (in == null) {
                File file = new File(System.getProperty("user.dir"), SEED_FILE);
                in = Files.newInputStream(file.toPath());
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                PlatformData data = new Gson().fromJson(reader, PlatformData.class);
                data.check();
                return data;
            }
        } catch (Exception e) {
            throw new IllegalStateException("无法读取平台替身的初始数据 " + SEED_FILE + ": " + e, e);
        }
    }

    private void check() {
        if (apps == null || users == null || plants == null || standardItems == null
                || unstandardItems == null || forklifts == null || versions == null
                || news == null || leaveWords == null || menuNames == null || newUserMenus == null) {
            throw new IllegalStateException("seed.json 缺少必需的部分");
        }
        for (LeaveWord word : leaveWords) {
            if (word.Replies == null) {
                word.Replies = new ArrayList<Reply>();
            }
        }
    }

    // ---- 查找 ----

    User userByName(String userName) {
        for (User user : users) {
            if (user.UserName.equalsIgnoreCase(userName)) {
                return user;
            }
        }
        return null;
    }

    User userByMobile(String mobile) {
        for (User user : users) {
            if (mobile.equals(user.MobileNum)) {
                return user;
            }
        }
        return null;
    }

    boolean isMesUser(String mesName) {
        for (User user : users) {
            if (user.MesName != null && !user.MesName.isEmpty() && user.MesName.equals(mesName)) {
                return true;
            }
        }
        return false;
    }

    Map<String, String> plant(String werks) {
        return find(plants, "WERKS", werks);
    }

    Map<String, String> standardItem(String itemNum) {
        return find(standardItems, "ITEMNUM", itemNum);
    }

    Map<String, String> unstandardItem(String checkNum) {
        return find(unstandardItems, "CHECKNUM", checkNum);
    }

    /** 叉车号不分大小写（零件查询按大写发送） */
    Map<String, String> forklift(String num) {
        for (Map<String, String> row : forklifts) {
            if (row.get("FORKLIFT_NUM").equalsIgnoreCase(num.trim())) {
                return row;
            }
        }
        return null;
    }

    NewsItem newsById(String id) {
        for (NewsItem item : news) {
            if (item.ID.equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> row : rows) {
            if (row.get(key).equals(value)) {
                return row;
            }
        }
        return null;
    }
}
