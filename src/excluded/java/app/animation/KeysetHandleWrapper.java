/*
 * Holder whose untyped keyset field each method casts to its own type, so an instance works only
 * with the methods matching what it was built with. As a FloatAnimation it runs a decay animation
 * on an AnimationState; as a PermissionResultListener it hands results queued in a FragmentManager
 * to the requesting fragment; over a Parcel it reads tags and durations; over a Token it builds
 * KeysetHandles and mints keys with unused ids; over a WorkRequestBuilder it turns key material
 * into KeyData. getKeysetHandle, containsKeyId and addNewKey lock this instance.
 */
package app.animation;

import app.continuation.TextStyleFactory;
import app.continuation.WorkRequestBuilder;
import app.http.KeysetHandle;

import android.os.Parcel;
import android.util.Log;

import com.google.crypto.tink.shaded.protobuf.f0_2;
import com.google.crypto.tink.shaded.protobuf.x_2;

import proto.Blob;
import proto.ByteArrayBundle;
import proto.KeyData;
import proto.KeyStatusType;
import proto.OutputPrefixType;
import proto.Token;
import proto.Token2;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import activity.PermissionResultListener;

import intrinsics.CoroutineSingletons;

import unit.ApiException;
import unit.FloatUtils;

import anim.AnimationSpec;
import anim.AnimationSpecs;
import anim.AnimationState;

import functions.OneArgFunction;

import gestures.AnimationScope;

import keys.KeyCreator;

import graphics.ViewHolderRef;

import fragment.FragmentManager;
import fragment.PermissionRequest;

public final class KeysetHandleWrapper implements FloatAnimation,
        PermissionResultListener {

    /**
     * Backing object, cast per method; an object of the wrong type fails with ClassCastException
     * at the cast.
     */
    public Object keyset;

    // Returns a random positive, non-zero key id.
    public static int generateKeyId() {
        SecureRandom random = new SecureRandom();
        byte[] randomness = new byte[4];
        int result = 0;
        // Starting at 0 forces one draw, and an all-zero draw is retried, so 0 is never returned.
        while (result == 0) {
            random.nextBytes(randomness);
            // Masking the first byte with 0x7f clears the sign bit, giving 1..Integer.MAX_VALUE;
            // bytes FF 00 00 01 yield 0x7F000001.
            result =
                    ((randomness[0] & 0x7f) << 24)
                            | ((randomness[1] & 0xff) << 16)
                            | ((randomness[2] & 0xff) << 8)
                            | (randomness[3] & 0xff);
        }
        return result;
    }


    @Override
    public final Object animate(AnimationScope animationScope, Float offset, Float velocity, OneArgFunction onDelta, FlingContinuation continuation) {
        float offsetValue = offset.floatValue();
        float velocityValue = velocity.floatValue();
        AnimationSpec animationSpecDecaySpec = AnimationSpecs.decaySpec(0.0F, velocityValue, 28);
        // Start value is the offset's magnitude with the velocity's sign: offset -5 with velocity
        // 3 gives 5, with velocity -3 gives -5, and zero velocity gives 0.
        float fSignum = Math.signum(velocityValue) * Math.abs(offsetValue);
        Object result = DecayAnimation.animateDecay(animationScope, fSignum, offsetValue, animationSpecDecaySpec, (AnimationState) this.keyset, onDelta, continuation);
        // The suspension marker is passed straight back so the caller suspends too; any other
        // value is cast to AnimationResult.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return (AnimationResult) result;
    }

    @Override
    public final void onRequestPermissionsResult(Object obj) {
        Map map = (Map) obj;
        FragmentManager fragmentManager = (FragmentManager) this.keyset;
        // Keys and values are copied from the same map into parallel arrays; true becomes 0, false
        // -1, and a null value would throw on unboxing.
        String[] permissions = (String[]) map.keySet().toArray(new String[0]);
        ArrayList results = new ArrayList(map.values());
        int[] grantResults = new int[results.size()];
        for (int i = 0; i < results.size(); i++) {
            grantResults[i] = ((Boolean) results.get(i)).booleanValue() ? 0 : -1;
        }
        // The oldest queued request is consumed before the fragment lookup, so it is gone even
        // when its fragment is not found.
        PermissionRequest permissionsRequest = (PermissionRequest) fragmentManager.pendingRequests.pollFirst();
        if (permissionsRequest == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        String who = permissionsRequest.who;
        Fragment fragment = fragmentManager.fragments.findFragmentByWho(who);
        // An unknown fragment is logged; a present one gets the results.
        if (fragment == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
            return;
        }
        fragment.onRequestPermissionsResult(permissionsRequest.requestCode, permissions, grantResults);
    }

    public final long readTag() {
        int count = ViewHolderRef.count;
        long packed = ((Parcel) this.keyset).readLong();
        // Only the low six bits are tested: below 16 the value is returned as is, otherwise those
        // bits are replaced by low+1 and the rest kept; 0x125 (low 37) becomes 0x126, while 0x10A
        // is returned unchanged.
        long low = packed & 0x3fL;
        return low < 16 ? packed : packed & ~0x3fL | low + 1;
    }

    public final long readDuration() {
        Parcel parcel = (Parcel) this.keyset;
        byte b = parcel.readByte();
        // Tag byte 1 or 2 selects one of the two nonzero units; any other byte gives 0.
        long units = b != 1 ? b != 2 ? 0L : 8589934592L : 4294967296L;
        // The float is read only for a nonzero unit, so the parcel position after this call
        // depends on the tag byte; unit 0 returns ApiException.ZERO.
        return FloatUtils.isEqual(units, 0L) ? ApiException.ZERO : TextStyleFactory.of(parcel.readFloat(), units);
    }

    public final synchronized KeysetHandle getKeysetHandle() {
        try {
            Token2 keysetType = ((Token) this.keyset).getKeyset();
            // An empty keyset is rejected, and rethrow passes any throwable, checked ones
            // included, out unchanged.
            if (keysetType.size() <= 0) {
                throw new GeneralSecurityException("empty keyset");
            }
            return new KeysetHandle(3, keysetType);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final synchronized boolean containsKeyId(int keyId) {
        // Linear scan over the key list; an empty list returns false.
        Iterator keyTypeIterator =
                Collections.unmodifiableList(((Token2) ((Token) this.keyset).message).getKeysList()).iterator();
        while (keyTypeIterator.hasNext()) {
            if (((Blob) keyTypeIterator.next()).getKeyId() == keyId) return true;
        }
        return false;
    }

    public Blob addNewKey(ByteArrayBundle keyTemplate) throws GeneralSecurityException {
        synchronized (this) {
            KeyData newKey = KeyCreator.createKeyData(keyTemplate);
            int keyId;
            // Redraws until the id is absent from the keyset; every lock here is on this, and Java
            // monitors are reentrant, so the nested block and the synchronized containsKeyId do
            // not block.
            synchronized (this) {
                keyId = generateKeyId();
                while (containsKeyId(keyId)) {
                    keyId = generateKeyId();
                }
            }
            OutputPrefixType result = keyTemplate.getOutputPrefixType();
            OutputPrefixType prefixType;
            // A template with UNKNOWN_PREFIX gets TINK; any other prefix is copied as is.
            if (result == OutputPrefixType.UNKNOWN_PREFIX) {
                prefixType = OutputPrefixType.TINK;
            } else {
                prefixType = result;
            }

            // The key gets the new data, id, enabled flag and prefix, with the same builder.c()
            // call before each setter; the returned key is not added to the keyset here.
            x_2 builder = Blob.newBuilder();
            builder.c();
            Blob.setKeyData((Blob) builder.f, newKey);
            builder.c();
            Blob.setKeyId((Blob) builder.f, keyId);
            builder.c();
            Blob.setEnabled((Blob) builder.f);
            builder.c();
            Blob.setOutputPrefixType((Blob) builder.f, prefixType);
            Blob key = (Blob) builder.a();
            return key;
        }
    }

    public final KeyData serializeKey(com.google.crypto.tink.shaded.protobuf.j_2 serializedFormat) throws GeneralSecurityException {
        WorkRequestBuilder keyData = (WorkRequestBuilder) keyset;
        try {
            // serializedFormat is passed through the registry taken from keyData, and the
            // resulting message is serialized into a byte array that becomes KeyData's value.
            androidx.lifecycle.p_2 registry = keyData.getRegistry();
            com.google.crypto.tink.shaded.protobuf.a_2 subclass = registry.j(serializedFormat);
            registry.q(subclass);
            com.google.crypto.tink.shaded.protobuf.a_2 messagePartial = (com.google.crypto.tink.shaded.protobuf.a_2) registry.f(subclass);
            x_2 keyDataBuilder = KeyData.newBuilder();
            String typeUrl = keyData.getKeyTypeUrl();
            keyDataBuilder.c();
            KeyData.setTypeUrl((KeyData) keyDataBuilder.f, typeUrl);
            com.google.crypto.tink.shaded.protobuf.i byteString;
            try {
                int size = messagePartial.a();
                byte[] bytes = new byte[size];
                com.google.crypto.tink.shaded.protobuf.m_2 output = new com.google.crypto.tink.shaded.protobuf.m_2(size, bytes);
                messagePartial.d(output);
                // If output.c and output.d differ after writing, IllegalStateException is thrown
                // and no KeyData is built.
                if (output.c - output.d != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }
                byteString = new com.google.crypto.tink.shaded.protobuf.i(bytes);
            } catch (IOException e) {
                throw new RuntimeException(messagePartial.b("ByteString"), e);
            }
            keyDataBuilder.c();
            KeyData.setValue((KeyData) keyDataBuilder.f, byteString);
            KeyStatusType status = keyData.getKeyStatus();
            keyDataBuilder.c();
            KeyData.setKeyMaterialType((KeyData) keyDataBuilder.f, status);
            return (KeyData) keyDataBuilder.a();
        } catch (f0_2 e) {
            throw new GeneralSecurityException("Unexpected proto", e);
        }
    }

    public KeysetHandleWrapper(Object keyset) {
        this.keyset = keyset;
    }

    /**
     * keyset stays null, so methods that dereference it, such as readTag, throw
     * NullPointerException.
     */
    public KeysetHandleWrapper() {
    }

    public KeysetHandleWrapper(WorkRequestBuilder keyData,
                               Class primitiveClass) {
        // primitiveClass must be a key of keyData.keyManagers or be Void.class, otherwise
        // IllegalArgumentException is thrown.
        if (!((Map) keyData.keyManagers)
                .keySet()
                .contains(primitiveClass)
                && !Void.class.equals(primitiveClass)) {
            throw new IllegalArgumentException(
                    "Given internalKeyMananger "
                            + keyData.toString()
                            + " does not support primitive class "
                            + primitiveClass.getName());
        }
        this.keyset = keyData;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The method always throws; its return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
