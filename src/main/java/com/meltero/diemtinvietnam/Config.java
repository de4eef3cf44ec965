/*
 * Shared mutable static settings that the adapters read on every row bind, so changing typeLoad,
 * typeView or isTablet affects the next rows drawn.
 */
package com.meltero.diemtinvietnam;

public class Config {
  public static String domain = "http://newsportal.example";
  /**
   * 0 makes LazyAdapter show the category name and the source domain; any other value shows the
   * domain only.
   */
  public static byte typeLoad = 0;
  public static byte typeView = 0;
  public static int currentDomain = 0;
  public static String currentDomainName = "";
  public static String processInfo = "Điểm tin Việt Nam";
  public static String processMessage = "Đang tải dữ liệu";
  public static String alertMessage =
      "Kiểm tra lại đường truyền Internet, hoặc phần mềm đang bảo trì! Xin quay lại sau!";
  public static String alertInfo = "Thông báo!";
  public static Boolean isTablet = false;


}
