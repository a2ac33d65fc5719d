/*
 * Captures the generic type List<SmallVideoEntity> through TypeHolder, so loadData can pass a
 * concrete Type to JsonConverter. The stored fragment is not read here.
 */
package IxdaLor;

import c.l.a.video.smallvideo.bean.SmallVideoEntity;

import java.util.List;

class SmallVideoListToken extends TypeHolder<List<SmallVideoEntity>> {
    SmallVideoListToken(final AttentionVideoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final AttentionVideoFragment fragment;
}
