package com.evmedor.ttp_flutter_share.shareHelper.bean;

/**
 * 微信分享
 */
public class WxShareBean  {
}
