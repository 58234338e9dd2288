package com.evmedor.ttp_flutter_share.shareHelper;

/**
 * 分享平台类型，type 与 flutter 传入的 type 一致（3.qq 4.qq空间）
 */
public enum ShareType {
    QQ(3),
    QZONE(4);

    private final int type;

    ShareType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
