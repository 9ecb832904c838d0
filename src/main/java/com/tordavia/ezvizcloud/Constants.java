/*
 * Host and port that EzvizcloudEngine's connect thread opens a socket to.
 */
package com.tordavia.ezvizcloud;

public class Constants {
    public static String ezvizcloudAddr = "cloud-server.example";
    public static int ezvizcloudPort = 51000;
}
