/*
 * Maps each cloud operation name to a fixed request path, which getUrl returns unchanged. Paths
 * are grouped by prefix: /awss for device binding, /living/home for homes, rooms and control
 * groups, /scene and /living/scene for scenes and timers, /uc and /account for users and sharing,
 * and /living/ota plus /thing/ota for firmware. The constant name is the only way to tell some
 * operations apart, since two constants carry the same path. Each constant holds nothing but its
 * path, set once at construction.
 */
package com.zenlerex.aliiot.model;

public enum ApiRequestUrlEnum {

        /**
         * The binding entries all take the form /awss/.../user/bind, with the middle segment
         * naming the binding method.
         */
        bindDeviceUrl("/awss/token/user/bind"), // 通过 token 绑定设备
        bindDeviceTimeWindowUrl("/awss/time/window/user/bind"), // 通过时间窗口绑定设备
        bindDeviceGPRS("/awss/gprs/user/bind"), // 通过 GPRS 绑定设备
        /**
         * Reuses the token path of bindDeviceUrl, so getUrl returns the same string for both
         * constants.
         */
        bindDeviceDDQR("/awss/token/user/bind"), // 二维码绑定设备
        /**
         * From here the home, room and device-group paths begin with /living/home, naming the
         * object and then a verb such as create, delete, update, get or query.
         */
        homeCreateUrl("/living/home/create"), // 创建家庭
        homeDeleteUrl("/living/home/delete"), //删除家庭
        homeUpdateUrl("/living/home/update"), // 修改家庭
        homeCurrentHomeSetUrl("/living/home/current/update"), // 设置当前家庭信息
        homeInfoQueryUrl("/living/home/get"), // 查询家庭基础信息
        homeListQueryUrl("/living/home/query"), // 查询家庭列表
        homeElementQueryUrl("/living/home/element/query"), // 查询家庭内所有元素
        homeElementReorderUrl("/living/home/element/reorder"), // 家庭内元素排序
        homeDeviceReorderUrl("/living/home/device/reorder"), // 家庭内设备排序
        homeRoomCreateUrl("/living/home/room/create"), // 添加房间
        homeRoomDeleteUrl("/living/home/room/delete"), // 删除房间
        homeRoomUpdateUrl("/living/home/room/update"), // 修改房间
        homeRoomInfoQueryUrl("/living/home/room/get"), // 查询房间基础信息及房间内所有设备
        homeRoomListQueryUrl("/living/home/room/query"), // 查询房间列表
        homeRoomDeviceListQueryUrl("/living/home/room/device/query"), // 查询房间所有设备
        homeDeviceListQueryUrl("/living/home/device/query"), // 查询家庭内所有设备
        homeRoomDeviceReorderUrl("/living/home/room/device/reorder"), // 房间内设备排序
        homeRoomOrderRefreshUrl("/living/home/room/order/refresh"), // 刷新房间排序
        homeMoveDeviceUrl("/living/home/device/move"), // 移动房间与房间或房间与未分组
        homeAllDeviceUpdateUrl("/living/home/room/device/full/update"), // 覆盖房间下所有设备列表
        homeCreateDeviceGroupUrl("/living/home/controlgroup/create"), // 创建设备分组
        homeDeleteDeviceGroupUrl("/living/home/controlgroup/delete"), // 删除设备分组
        homeBatchDeleteDeviceGroupUrl("/living/home/controlgroup/batch/delete"), // 批量删除控制分组
        homeUpdateDeviceGroupUrl("/living/home/controlgroup/update"), // 设备分组信息修改
        homeDeviceGroupInfoQueryUrl("/living/home/controlgroup/get"), // 获取指定设备分组信息
        homeDeviceGroupListQueryUrl("/living/home/controlgroup/query"), // 查询设备分组列表
        homeDevicesOfDeviceGroupQueryUrl("/living/home/controlgroup/device/query"), // 查询分组设备列表
        homeUpdateDevicesOfDeviceGroupUrl("/living/home/controlgroup/device/full/update"), // 全量更新分组设备
        homeDevicesCanCreateDeviceGroupQueryUrl("/living/home/controlgroup/product/query"), //查询可创建设备分组的产品
        homeReorderDeviceGroupUrl("/living/home/controlgroup/reorder"), //批量设备分组设备排序
        /**
         * Unlike the entries above, this path and the next sit at /living/controlgroup without the
         * home segment, so they cannot be built by prefixing the home path.
         */
        homeSetDeviceGroupPropertiesUrl("/living/controlgroup/properties/set"), // 设置分组设备属性
        homeInvokeDeviceGroupServiceUrl("/living/controlgroup/service/invoke"), //批量调用分组设备Service
        homeMeshDeviceGroupServiceQueryUrl("/living/home/controlgroup/mesh/preupdate"),// Mesh 分组预更新
        /**
         * Scene entries split across two roots: bare /scene paths here, and /living/scene paths
         * for home scenes, switching and batch retrieval.
         */
        SCENE_CREATE_URL("/scene/create"), // 创建场景
        SCENE_UPDATE_URL("/scene/update"), //场景编辑
        SCENE_DELETE_URL("/scene/delete"), // 删除场景
        SCENE_LIST_URL("/scene/list/get"), // 获取场景排序列表
        SCENE_LIST_ALL_URL("/scene/list/all"), // 获取场景列表
        /**
         * Belongs to the /living/scene root even though it sits among the /scene entries.
         */
        SCENE_HOME_LIST_QUERY_URL("/living/scene/query"), // 获取家庭下场景列表
        sceneListReorderUrl("/scene/list/reorder"), // 场景重排
        sceneFireUrl("/scene/fire"), // 触发场景
        sceneLogListQueryUrl("/scene/log/list/get"), // 获取场景日志列表
        sceneFailedLogListQueryUrl("/scene/failedlog/get"), // 获取场景失败日志列表
        sceneInfoQueryUrl("/scene/info/get"), // 获取场景详情
        sceneSwitchUrl("/living/scene/switch"), // 场景开关
        sceneDeviceSupportTCAQueryUrl("/scene/thing/list"), // 获取设备列表
        /**
         * Sits under /iotid rather than /scene, despite its place among the scene calls.
         */
        sceneDevicePropertiesOfSupportTCAQueryUrl("/iotid/scene/ability/list"), // 获取支持定时触发联动的设备属性列表
        /**
         * The five timer paths share /scene/timing and differ only in the trailing action.
         */
        sceneTimingCreateUrl("/scene/timing/create"), // 设备定时任务创建
        sceneTimingUpdateUrl("/scene/timing/update"), // 定时器更新
        sceneTimingDeleteUrl("/scene/timing/delete"), // 定时器删除
        sceneTimingInfoQueryUrl("/scene/timing/info/get"), // 定时器状态
        sceneTimingListQueryUrl("/scene/timing/list/get"), // 定时器列表



        /**
         * Batch retrieval stays under /living/scene, while the two widget entries move to
         * /living/appwidget.
         */
        sceneBatchGetUrl("/living/scene/batchget"), // 批量获取场景
        sceneAppWidgetListQueryUrl("/living/appwidget/list"), // 查询窗口小部件是否已经安装新场景
        sceneAppWidgetListAddUrl("/living/appwidget/create"), // 将新场景添加到窗口小部件中
        /**
         * This home-scene set mirrors the /scene create, update and delete paths above but under
         * /living/scene; the constant chosen decides which root is called.
         */
        SCENE_HOME_CREATE("/living/scene/create"), // 创建家庭场景
        SCENE_HOME_UPDATE("/living/scene/update"), // 更新家庭场景
        SCENE_HOME_DELETE("/living/scene/delete"), // 删除家庭场景
        SCENE_HOME_DETAIL("/living/scene/info/get"), // 获取场景详情


        // == 用户相关 == start ==
        userDeviceListQueryUrl("/uc/listBindingByAccount"), // 用户帐号(手机或邮箱)下设备列表查询
        /**
         * Most account paths are single camelCase actions under /uc, unlike the slash-separated
         * segments used elsewhere.
         */
        userDevicesPermissionQueryUrl("/uc/listBindingByDev"), //通过产品 Key 和设备名称查询用户的设备权限
        userDevicesUnbindByManager("/uc/unbindByManager"), // 管理员解绑设备
        userDevicesReorderUrl("/uc/sortDevices"), // 设备重排
        userShareQrCodeCreateUrl("/uc/generateShareQrCode"), // 设备分享二维码生成
        userBindDeviceThroughQrCodeUrl("/uc/scanBindByShareQrCode"), //扫码绑定分享设备
        userDevicesShareUrl("/uc/shareDevicesAndScenes"), // 邀请用户使用/分享设备给亲友/批量分享设备和场景
        userShareNoticeListQueryUrl("/uc/getShareNoticeList"), // 查询设备分享通知列表
        /**
         * Share-record and shared-device paths leave /uc for /living/user/device/shared.
         */
        userShareRecordQueryUrl("/living/user/device/shared/record/query"), // 分享记录查询
        userDeviceShareCancelUrl("/uc/cancelShare"), // 设备分享删除
        userOfSharedConfirmationUrl("/uc/confirmShare"), // 确认好友分享，修改分享通知状态
        userDeviceNickNameSetUrl("/uc/setDeviceNickName"), // 设置被分享人设备昵称
        userDeviceUnbindUrl("/uc/unbindAccountAndDev"), // 删除指定的设备绑定关系
        /**
         * Lists sub-devices from /subdevices, outside the /uc root of its neighbours.
         */
        userSubDeviceOfDeviceQueryUrl("/subdevices/list"), // 查询网关下的所有子设备
        userShareNoticeListClearUrl("/uc/clearShareNoticeList"), // 清空设备分享通知
        userPushChannelBindUrl("/uc/bindPushChannel"), // 设置推送 TOKEN
        userPushChannelUnbindUrl("/uc/unbindPushChannel"), // 解绑推送 TOKEN
        userDeviceListOfSharedQueryUrl("/living/user/device/shared/query"), // 收到好友分享的设备查询
        userDevicesOfSharedReorderUrl("/living/user/device/shared/reorder"), // 收到好友分享的设备重排
        /**
         * Account removal and third-party binding use /account; the bind path uses a different
         * segment from the thirdparty segment shared by get and unbind.
         */
        userAccountUnregisterUrl("/account/unregister"), // 注销用户帐号
        userGetThirdPartyStatus("/account/thirdparty/get"), // 查询第三方帐号绑定状态
        userBindThirdPartyAccount("/account/taobao/bind"), // 绑定第三方帐号
        userUnbindThirdPartyAccount("/account/thirdparty/unbind"), // 解绑第三方帐号
        // == 用户相关 == end ==

        // == 设备相关 == start ==
        DEVICE_TIMELINE("/living/device/property/timeline/get"), // 设备时间轴
        // == 设备相关 == end ==

        // == 固件升级相关 == start ==
        firmwareAvailableUrl("/living/ota/firmware/file/get"), //获取用户当前可升级固件信息
        /**
         * Firmware paths sit under /living/ota, with get, list and report sharing the progress
         * segment.
         */
        firmwareUpgradeProgressUrl("/living/ota/progress/get"), //获取单设备升级进度
        firmwareAllUpgradeProgressUrl("/living/ota/progress/list"), //获取所有设备升级进度
        firmwareConfirmUpgradeUrl("/living/ota/confirm"), //升级确认
        firmwareAllWaitUpgradeUrl("/living/ota/devices/list"), //获取所有待升级设备列表
        firmwareCancelUpgradeUrl("/living/ota/cancel"), //终止升级任务
        firmwareReportUpgradeProgressUrl("/living/ota/progress/report"), //上报升级进度
        /**
         * Version reporting alone uses /thing/ota instead of /living/ota.
         */
        firmwareReportVersionUrl("/thing/ota/version/reportByUser"), //上报固件版本信息
        // == 固件升级相关 == end ==



        end("");

        /**
         * Set once in the constructor and never reassigned, so each constant keeps the path given
         * in its declaration.
         */
        private final String _url;

        ApiRequestUrlEnum(String url) {
            _url = url;
        }

        /**
         * Returns the stored path unchanged; no host, query or encoding is added here.
         */
        public String getUrl() {return _url;}

    }
