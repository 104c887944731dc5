package config;

/**
 * Rows of the Ping An supplementary application form (SecondLoadDataAct, PingAnListViewAdapter).
 * Row i has the title fieldLabels[i] and the type fieldFlags[i]: 0 text, 10 number, 15 tax number,
 * 20 province and city, 25 validity period, 30 account type, 31 industry, 32 merchant type; the photo
 * rows (18 and on) hold their number of photos. Rows 0 and 17 are headings.
 * fieldGroups[i] lists the 1-based places in the FLAG string that show row i (-1: always shown);
 * the last place picks the field name sent for the row.
 */
public class ShopConstants {

    /**
     * The three arrays run in parallel, 26 entries each; a row added to one needs an entry at the
     * same index in the other two.
     */
    public static String[] fieldLabels = { "基本信息", "姓名", "身份证号", "商户名称", "营业执照号", "经营地址",
            "营业执照有效期", "税务登记证号", "手机号码", "所在省市", "所在区县", "所在街道", "商户类型", "所属行业",
            "账户类型", "银行卡号", "开户名", "照片", "银行卡照片", "身份证照片", "商户协议照片", "调查问卷照片",
            "营业执照照片", "税务登记照片", "经营场所照片", "开户许可证" };

    /**
     * Photo counts of rows 18 to 25 add up to 12, the length of SiteConfig.photoFieldKeys.
     */
    public static int[] fieldFlags = { 0, 0, 0, 0, 0, 0,
            25, 15, 10, 20, 0, 0, 32, 31,
            30, 10, 0, 0, 2, 2, 1, 1,
            1, 1, 3, 1 };

    /**
     * Row 24, with three photos, lists three places: 18, 19 and 20.
     */
    public static int[][] fieldGroups = { { -1 }, { 1 }, { 2 }, { 7 }, { 8 }, { 9 },
            { 10 }, { 12 }, { 21 }, { 14, 15 }, { 16 }, { 17 }, { 22 }, { 23 },
            { 24 }, { 25, 30 }, { 26, 31 }, { -1 }, { 27, 32 }, { 3, 4 }, { 5 }, { 6 },
            { 11 }, { 13 }, { 18, 19, 20 }, { 29 } };

    /** Option 0 is sent as "P" (personal), any other as "C" (company). */
    public static String[] accountTypeLabels = { "个人", "单位" };

    public static String[] merchantTypeLabels = { "个体工商户", "企业", "其他" };

    public static String[] industryLabels = { "餐饮", "零售", "批发", "娱乐", "服务", "其他" };
}
