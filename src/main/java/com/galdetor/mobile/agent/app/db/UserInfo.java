package com.galdetor.mobile.agent.app.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

/**
 * 本地用户信息表（登录/退出时由 UserLoginService 清空）
 */
@Table(name = "UserInfo")
public class UserInfo extends Model {
}
