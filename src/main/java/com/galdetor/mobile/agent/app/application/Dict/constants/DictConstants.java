/*
 * Holds the app's shared lookup values: prefixed dictionary codes for product categories, paving,
 * authorisation, order, valuation and pay states; plain-text role, operation and order-status
 * labels; storage paths; and two handler message numbers. Every field is static and is set when
 * the class is first loaded, so the storage paths reflect the external storage directory at that
 * moment. The two static checks, isOrderVisible and allowDeleteOrder, compare a role label against
 * the role constants with exact String.equals, so callers must pass the label text exactly as it
 * is declared here.
 */
package com.galdetor.mobile.agent.app.application.Dict.constants;

import android.os.Environment;

public class DictConstants {


    /**
     * 设备
     */
    public static final String ANDROID_DEVICE = "@!@1202";
    /* 定位结果消息 */
    public static final int HANDLER_LOCATION_OK = 1;
    /**
     * HANDLER_LOCATION_OK and this value are distinct ints, so a receiving handler can tell the
     * two location outcomes apart by the message number alone.
     */
    public static final int HANDLER_LOCATION_ERROR = 2;
    /**
     * 文件下载路径
     */
    public static final String DOWLOAD_PATH = Environment.getExternalStorageDirectory().getPath();

    /* 一级分类字典*/
    public static final String Dict_First_Type_1001 = "@!@1001";// 木门
    /**
     * This value is the same string as DICT_DIBAN below, and 1001 likewise matches DICT_MUMEN, so
     * each pair of names compares equal with equals().
     */
    public static final String Dict_First_Type_1002 = "@!@1002";// 地板
    public static final String Dict_First_Type_1003 = "@!@1003";
    public static final String Dict_First_Type_1004 = "@!@1004";
    public static final String Dict_First_Type_1005 = "@!@1005";

    /* 二级分类字典*/
    public static final String Dict_Second_Type_2003 = "@!@2003";
    public static final String Dict_Second_Type_2004 = "@!@2004";
    public static final String Dict_Second_Type_2005 = "@!@2005";
    public static final String Dict_Second_Type_2006 = "@!@2006";
    public static final String Dict_Second_Type_2007 = "@!@2007";
    public static final String Dict_Second_Type_2008 = "@!@2008";
    public static final String Dict_Second_Type_2009 = "@!@2009";
    public static final String Dict_Second_Type_2010 = "@!@2010";
    public static final String Dict_Second_Type_2011 = "@!@2011";
    public static final String Dict_Second_Type_2012 = "@!@2012";
    /**
     * Unlike every other code in this file, this value has no prefix, so it never equals any of
     * the prefixed dictionary codes.
     */
    public static final String Dict_Second_Type_9999 = "9999";

    /* 三级分类字典*/
    public static final String Dict_Three_Type_3001 = "@!@3001";
    public static final String Dict_Three_Type_3002 = "@!@3002";
    public static final String Dict_Three_Type_3003 = "@!@3003";
    public static final String Dict_Three_Type_3005 = "@!@3005";
    public static final String Dict_Three_Type_3006 = "@!@3006";
    public static final String Dict_Three_Type_3007 = "@!@3007";

    /* 铺设类型字典*/
    public static final String Dict_Paving_2201 = "@!@2201";
    public static final String Dict_Paving_2202 = "@!@2202";


    public static final String Dict_5501 = "@!@5501";
    public static final String Dict_5502 = "@!@5502";

    public static final String Dict_6001 = "@!@6001";
    public static final String Dict_6002 = "@!@6002";

    public static final String Dict_7001 = "@!@7001";
    public static final String Dict_7002 = "@!@7002";
    public static final String Dict_7003 = "@!@7003";
    public static final String Dict_7004 = "@!@7004";
    public static final String Dict_7005 = "@!@7005";
    public static final String Dict_7006 = "@!@7006";
    public static final String Dict_7010 = "@!@7010";
    public static final String Dict_7011 = "@!@7011";
    public static final String Dict_7012 = "@!@7012";
    public static final String Dict_7013 = "@!@7013";
    public static final String Dict_7014 = "@!@7014";
    public static final String Dict_7015 = "@!@7015";
    public static final String Dict_7016 = "@!@7016";
    public static final String Dict_7017 = "@!@7017";
    public static final String Dict_7018 = "@!@7018";
    public static final String Dict_7019 = "@!@7019";
    public static final String Dict_7020 = "@!@7020";
    public static final String Dict_7021 = "@!@7021";

    /* 客户信息授权 */
    public static final String Dict_AUTH_6101 = "@!@6101";
    public static final String Dict_AUTH_6102 = "@!@6102";
    public static final String Dict_AUTH_6103 = "@!@6103";


    /* 订单状态*/
    public static final String Dict_OrderState_7201 = "@!@7201";
    public static final String Dict_OrderState_7202 = "@!@7202";
    public static final String Dict_OrderState_7203 = "@!@7203";
    public static final String Dict_OrderState_7204 = "@!@7204";
    public static final String Dict_OrderState_7205 = "@!@7205";
    public static final String Dict_OrderState_7206 = "@!@7206";
    public static final String Dict_OrderState_7207 = "@!@7207";
    public static final String Dict_OrderState_7209 = "@!@7209";
    public static final String Dict_OrderState_7210 = "@!@7210";
    public static final String Dict_OrderState_7211 = "@!@7211";
    public static final String Dict_OrderState_7212 = "@!@7212";
    public static final String Dict_OrderState_7213 = "@!@7213";
    public static final String Dict_OrderState_7214 = "@!@7214";
    public static final String Dict_OrderState_7215 = "@!@7215";
    public static final String Dict_OrderState_7216 = "@!@7216";
    public static final String Dict_OrderState_7217 = "@!@7217";
    public static final String Dict_OrderState_7218 = "@!@7218";
    public static final String Dict_OrderState_7219 = "@!@7219";

    /**
     * Roles are kept as plain text rather than codes; both permission checks at the end of the
     * class compare against these exact strings, so case or stray whitespace in the input makes a
     * role unmatched.
     */
    public static final String Dict_RoleType_Admin = "管理员";
    public static final String Dict_RoleType_Marketer = "销售";
    public static final String Dict_RoleType_Services = "客服";
    public static final String Dict_RoleType_DoorServices = "木门客服";
    public static final String Dict_RoleType_FloorServices = "地板客服";
    public static final String Dict_RoleType_Depot = "仓库";
    public static final String Dict_RoleType_Driver = "司机";
    public static final String Dict_RoleType_Finance = "财务";
    public static final String Dict_RoleType_Measure = "测量";
    public static final String Dict_RoleType_Install = "安装";
    public static final String Dict_RoleType_Factory = "工厂";

    /*订单操作类型字典*/
    public static final String Dict_OperateType_Del = "删除";
    /**
     * Several operation labels share their text with the order-status labels further down:
     * DeliveryOk matches DeliverFinsh, MeasureOk matches MeasureFinish, InstallOk matches
     * InstallFinish, and FactoryOk matches ProduceFinish. A string compared with equals()
     * therefore cannot reveal which group it came from.
     */
    public static final String Dict_OperateType_ConfirmPay = "确认付款";
    public static final String Dict_OperateType_DeliveryStart = "开始配送";
    public static final String Dict_OperateType_DeliveryOk = "已送达";
    public static final String Dict_OperateType_FollowUp = "跟进";
    public static final String Dict_OperateType_Progress = "新增进展";
    public static final String Dict_OperateType_Next = "指派下一步";
    public static final String Dict_OperateType_MeasureOk = "已测量";
    public static final String Dict_OperateType_InstallOk = "已安装";
    public static final String Dict_OperateType_FactoryStart = "开始生产";
    public static final String Dict_OperateType_FactoryOk = "生产完成";
    /**
     * Gathers all eleven operation labels in declaration order, from Del to FactoryOk, so any
     * index-based lookup into this array depends on that order.
     */
    public static final String[] Dict_OperateTypes = {Dict_OperateType_Del,
            Dict_OperateType_ConfirmPay,
            Dict_OperateType_DeliveryStart,
            Dict_OperateType_DeliveryOk,
            Dict_OperateType_FollowUp,
            Dict_OperateType_Progress,
            Dict_OperateType_Next,
            Dict_OperateType_MeasureOk,
            Dict_OperateType_InstallOk,
            Dict_OperateType_FactoryStart,
            Dict_OperateType_FactoryOk
    };

    /* 操作来源 */
    public static final String Dict_OperatorRource_FactoryStart = "1";
    /**
     * Source values are not unique: FactoryStart and DeliveryOk are both 1, and FactoryOk and
     * MeasureOk are both 2. A source value alone therefore does not identify the operation; only
     * InstallOk uses 3.
     */
    public static final String Dict_OperatorRource_DeliveryOk = "1";
    public static final String Dict_OperatorRource_FactoryOk = "2";
    public static final String Dict_OperatorRource_MeasureOk = "2";
    public static final String Dict_OperatorRource_InstallOk = "3";

    //下一角色
    public static final String Dict_NextRoleTypes[] = {
            Dict_RoleType_Depot,
            Dict_RoleType_Driver,
            Dict_RoleType_Measure,
            Dict_RoleType_Install,
            Dict_RoleType_Factory};

    /**
     * 订单状态
     */
    public static final String ORDER_STATUS_7203 = "@!@7203";
    /**
     * Each ORDER_STATUS_ value is the same string as the Dict_OrderState_ constant with the same
     * number, so the two can be used interchangeably in comparisons. Codes 7201, 7202, 7207 and
     * 7211 exist only in the Dict_OrderState_ set.
     */
    public static final String ORDER_STATUS_7204 = "@!@7204";
    public static final String ORDER_STATUS_7205 = "@!@7205";
    public static final String ORDER_STATUS_7206 = "@!@7206";
    public static final String ORDER_STATUS_7209 = "@!@7209";
    public static final String ORDER_STATUS_7210 = "@!@7210";
    public static final String ORDER_STATUS_7212 = "@!@7212";
    public static final String ORDER_STATUS_7213 = "@!@7213";
    public static final String ORDER_STATUS_7214 = "@!@7214";
    public static final String ORDER_STATUS_7215 = "@!@7215";
    public static final String ORDER_STATUS_7216 = "@!@7216";
    public static final String ORDER_STATUS_7217 = "@!@7217";
    public static final String ORDER_STATUS_7218 = "@!@7218";
    public static final String ORDER_STATUS_7219 = "@!@7219";
    /**
     * 地板
     */
    public static final String DICT_DIBAN = "@!@1002";
    /**
     * 木门
     */
    public static final String DICT_MUMEN = "@!@1001";
    /**
     * 工人
     */
    public static final String DICT_WORKER = "@!@1101";
    public static final String DICT_SERVER = "@!@1102";
    /**
     * Holds only a file name with no directory part, so it must be joined to a folder before use.
     */
    public static final String CAMERA_PHOTO_SUB_PATH = "picture.jpg";
    /**
     * Concatenating the File returned by getExternalStorageDirectory() uses its path text. Each of
     * these three folder strings ends with a slash, so a file name can be appended directly, and
     * all three are fixed at class load rather than re-read on each use.
     */
    public static final String CAMERA_DELIVERRY_PATH = Environment.getExternalStorageDirectory() + "/好木多/签收单/已送达/";
    public static final String CAMERA_MEASUREOK_PATH = Environment.getExternalStorageDirectory() + "/好木多/签收单/已测量/";
    public static final String CAMERA_INSTALLOK_PATH = Environment.getExternalStorageDirectory() + "/好木多/签收单/已安装/";

    /**
     * The valuation codes run from 6011 to 6015 but are declared out of numeric order, so go by
     * the code number rather than position when matching a value.
     */
    public static final String DICT_AGENT_VALUATED = "@!@6014";
    public static final String DICT_WORKER_VALUATED = "@!@6013";
    public static final String DICT_WAIT_VALUATION = "@!@6012";
    public static final String DICT_COMPETING = "@!@6011";
    public static final String DICT_VALUATED_BOTH = "@!@6015";


    /**
     * 支付状态
     */
    public static final String Dict_PayStatus_7901 = "@!@7901";
    public static final String Dict_PayStatus_7902 = "@!@7902";
    public static final String Dict_PayStatus_7903 = "@!@7903";
    public static final String Dict_PayStatus_7904 = "@!@7904";
    public static final String Dict_PayStatus_7905 = "@!@7905";

    public static final String Dict_8600 = "@!@8600";
    public static final String Dict_8602= "@!@8602";
    public static final String Dict_8603= "@!@8603";
    /**
     *  全部
     * */
    public static final String Dict_OrderStatus_All ="全部";
    /**
     *  安装
     * */
   public static final String Dict_OrderStatus_WaitInstall ="待安装";
    /**
     * These status labels are display text compared as plain strings; each stage has a waiting
     * label and a finished label, with Producing and Delivering marking the in-progress step.
     */
    public static final String Dict_OrderStatus_InstallFinish ="已安装";
    /**
     * 工厂下单
     */
    public static final String Dict_OrderStatus_WaitProduce ="待生产";
    public static final String Dict_OrderStatus_Producing="正在生产";
    public static final String Dict_OrderStatus_ProduceFinish = "生产完成";
    /**
     * 测量
     * */

    public static final String Dict_OrderStatus_WaitMeasure="待测量";
    public static final String Dict_OrderStatus_MeasureFinish ="已测量";

    /**
     * 送货
     * */
    public static final String Dict_OrderStatus_WaitOutBound="待发货";
    /**
     * Besides the delivery steps, this group also holds Invalid, CashOnDelivery and PaySuccess,
     * which describe validity and payment rather than a delivery step.
     */
    public static final String Dict_OrderStatus_Delivering="送货中";
    public static final String Dict_OrderStatus_DeliverFinsh ="已送达";
    public static final String Dict_OrderStatus_Invalid ="已失效";
    public static final String Dict_OrderStatus_CashOnDelivery ="货到付款";
    public static final String Dict_OrderStatus_PaySuccess ="付款成功";

    /**
     * 权限设置
     */
    public static boolean isOrderVisible(String role) {
        // Seven roles may see orders: Admin, Marketer, Services, DoorServices, FloorServices,
        // Depot and Finance. Each constant is the receiver of equals, so a null role yields false
        // instead of throwing.
        if (Dict_RoleType_Admin.equals(role)) {
            //管理员
            return true;
        } else if (Dict_RoleType_Marketer.equals(role)) {
            //销售
            return true;
        } else if (Dict_RoleType_Services.equals(role)) {
            //客服
            return true;
        } else if (Dict_RoleType_DoorServices.equals(role)) {
            //木门客服
            return true;
        } else if (Dict_RoleType_FloorServices.equals(role)) {
            //地板客服
            return true;
        } else if (DictConstants.Dict_RoleType_Depot.equals(role)) {
            //仓库
            return true;
        } else if (DictConstants.Dict_RoleType_Finance.equals(role)) {
            //财务
            return true;
        }

        // Reached by Driver, Measure, Install, Factory, null or any unknown label. For example, a
        // role equal to Dict_RoleType_Driver fails all seven tests above and returns false here.
        return false;
    }

    /**
     * 权限设置 能否删除
     */
    public static boolean allowDeleteOrder(String role) {
        // Only the Marketer label is refused. Every other value, including null (equals on the
        // constant returns false for it) and unknown text, falls to the else branch and is
        // allowed. For example, Dict_RoleType_Driver returns true while Dict_RoleType_Marketer
        // returns false, so a new role that must not delete orders needs its own branch here.
        if (Dict_RoleType_Marketer.equals(role)) {
            //销售 不能删除
            return false;
        } else {
            // 其他可以删除
            return true;
        }
    }
}
