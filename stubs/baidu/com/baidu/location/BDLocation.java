// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served by any registry here):
// one location answer: its type (a fix or the reason there is none) and the address found for it.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;

    int locType;
    String province;
    String city;
    String district;
    String addrStr;

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + ", province=" + province + ", city=" + city
                + ", district=" + district + ", addrStr=" + addrStr + "}";
    }
}
