/*
 * Rebuilds model objects from an Android Parcel, with one creator instance per target type
 * selected by an integer kind. Most kinds read a framed record: ParcelReader.validateHeader gives
 * the end position, then a loop reads one int header per field, routes on its low 16 bits, reads
 * or skips the field, and ParcelReader.ensureAtEnd closes the record before the constructor runs.
 * Seven kinds instead read one bare string and map it through the type's fromString. Several
 * record kinds pull nested objects through other types' CREATOR fields, so one call can read a
 * whole tree. newArray uses the same kind-to-type mapping so arrays match what createFromParcel
 * returns.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.android.gms.fido.common.Transport;

import bytes.ByteArrayWrapper;
import model.AccountInfo;
import model.AccountSettings;
import model.AlertSettings;
import model.Algorithm;
import model.AlgorithmException;
import model.Attachment;
import model.AttachmentException;
import model.AuthenticatorTransport;
import model.AuthenticatorTransportException;
import model.AutoLockSettings;
import model.BooleanSetting;
import model.BooleanValue;
import model.ByteArrayBundle;
import model.ByteArrayData;
import model.ByteArrayList;
import model.Channel;
import model.Credential;
import model.CredentialError;
import model.CredentialResponse;
import model.ErrorStatus;
import model.ExtensionFlag;
import model.FlagSetting;
import model.GoldenPath;
import model.KeyType;
import model.KeyTypeException;
import model.LockExtension;
import model.LongSetting;
import model.Option;
import model.Recommendation;
import model.RequestOptions;
import model.ResavePin;
import model.ResidentKey;
import model.ResidentKeyException;
import model.ScanSettings;
import model.SettingsExtension;
import model.Status2;
import model.StatusException;
import model.StringSetting;
import model.StringValue;
import model.ToggleSetting;
import model.TrustSettings;
import model.UserRecord;
import parcelio.ParcelReader;
import transport.TransportException;

import java.util.ArrayList;

/**
 * A single Parcelable.Creator that serves 30 types (kinds 0 to 28 plus a default) by switching on
 * kind in both of its methods, so one class stands in for many per-type creators. Any kind outside
 * 0 to 28, including negative values, falls through to the ByteArrayData branch in both methods.
 */
public final class ParcelCreator implements Parcelable.Creator<Object> {
    /**
     * Picks the target type for both createFromParcel and newArray. It is final and set once, so
     * each instance keeps producing the same type for its whole life.
     */
    public final int kind;

    /**
     * The caller fixes the kind here, and no range check is made. For example, new
     * ParcelCreator(12) yields Channel objects and Channel arrays, while new ParcelCreator(99)
     * yields ByteArrayData.
     */
    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    /**
     * Reads exactly one object from the parcel's current position and leaves the position after
     * it. Framed kinds stop at the end offset returned by validateHeader. Bare-string kinds
     * consume a single string. Exceptions from fromString are wrapped in RuntimeException because
     * this interface method declares no checked exceptions.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each record branch follows the same rules. A field id that appears twice keeps the later
        // value. A missing field keeps its starting default (null, false or 0). An unknown id is
        // skipped, not rejected, so extra fields from a writer do not break the read.
        switch (this.kind) {
            case 0: {
                // end is the parcel position where this record stops. The loop below reads headers
                // only while dataPosition stays before it.
                int end = ParcelReader.validateHeader(parcel);
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The (char) cast keeps only the low 16 bits of the header, and those bits are
                    // the field id. Only id 2 is read here, as a Bundle, and any other id is
                    // skipped.
                    if (((char) header) != 2) {
                        ParcelReader.skipField(parcel, header);
                    } else {
                        bundle = ParcelReader.readBundle(parcel, header);
                    }
                }
                // Runs after the loop so the parcel position is checked against end before the
                // object is built. A record whose last field reaches past end is caught here and
                // is not returned half read.
                ParcelReader.ensureAtEnd(parcel, end);
                // If field 2 never appeared, bundle is still null and is passed to Bundle2 that
                // way.
                return new Bundle2(bundle);
            }
            // Unlike the framed kinds, this reads one plain string with no header or length frame
            // and turns it into a Transport through fromString.
            case 1: {
                String text = parcel.readString();
                try {
                    return Transport.fromString(text);
                } catch (TransportException e) {
                    throw new RuntimeException(e);
                }
            }
            // Same bare-string pattern as kind 1, for AuthenticatorTransport. An unknown string
            // surfaces as a RuntimeException.
            case 2: {
                String text = parcel.readString();
                try {
                    return AuthenticatorTransport.fromString(text);
                } catch (AuthenticatorTransportException e) {
                    throw new RuntimeException(e);
                }
            }
            // One-field boolean record. Field 1 gives the flag, and the flag stays false if that
            // field is absent.
            case 3: {
                int end = ParcelReader.validateHeader(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipField(parcel, header);
                    } else {
                        flag = ParcelReader.readBoolean(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new BooleanValue(flag);
            }
            // One-field record whose field 1 is a long. The value defaults to 0 when the field is
            // missing.
            case 4: {
                int end = ParcelReader.validateHeader(parcel);
                long value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipField(parcel, header);
                    } else {
                        value = ParcelReader.readLong(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new LongSetting(value);
            }
            // Same layout as kind 3 (field 1, boolean, default false), but the result is built as
            // a FlagSetting.
            case 5: {
                int end = ParcelReader.validateHeader(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipField(parcel, header);
                    } else {
                        flag = ParcelReader.readBoolean(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new FlagSetting(flag);
            }
            // Same boolean layout again, this time producing a ToggleSetting. Kinds 3, 5, 6, 22
            // and 28 differ only in the class they construct.
            case 6: {
                int end = ParcelReader.validateHeader(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipField(parcel, header);
                    } else {
                        flag = ParcelReader.readBoolean(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new ToggleSetting(flag);
            }
            // One-field string record. An absent field 1 gives a StringSetting holding null.
            case 7: {
                int end = ParcelReader.validateHeader(parcel);
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipField(parcel, header);
                    } else {
                        text = ParcelReader.readString(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new StringSetting(text);
            }
            // Reads up to three byte arrays (fields 1 to 3) and an int (field 4). The int defaults
            // to 0 when absent.
            case 8: {
                int end = ParcelReader.validateHeader(parcel);
                byte[] first = null;
                byte[] second = null;
                byte[] third = null;
                int number = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The field id is taken once into field so the nested if/else chain compares
                    // the same 16-bit value each time.
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                if (field != 4) {
                                    ParcelReader.skipField(parcel, header);
                                } else {
                                    number = ParcelReader.readInt(parcel, header);
                                }
                            } else {
                                third = ParcelReader.readByteArray(parcel, header);
                            }
                        } else {
                            second = ParcelReader.readByteArray(parcel, header);
                        }
                    } else {
                        first = ParcelReader.readByteArray(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // Each array that is present is wrapped with its own length as the size. For
                // example, a 32-byte first array becomes wrap(32, first). An absent array stays
                // null and is never wrapped.
                return new ByteArrayBundle(first == null ? null : ByteArrayWrapper.wrap(first.length, first),
                        second == null ? null : ByteArrayWrapper.wrap(second.length, second),
                        third != null ? ByteArrayWrapper.wrap(third.length, third) : null, number);
            }
            // Field 1 holds a count followed by that many byte arrays, read by hand rather than
            // through a ParcelReader helper.
            case 9: {
                int end = ParcelReader.validateHeader(parcel);
                byte[][] arrays = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipField(parcel, header);
                    } else {
                        // size is the byte length of the field body, and dataPosition is where
                        // that body starts. The two together fix where the next header begins.
                        int size = ParcelReader.readSize(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        // An empty field clears any array read before it
                        if (size == 0) {
                            arrays = null;
                        } else {
                            // The body begins with the element count. Each element is then read
                            // with Parcel.createByteArray, which gives null for an array written
                            // as null.
                            int count = parcel.readInt();
                            arrays = new byte[count][];
                            for (int index = 0; index < count; index++) {
                                arrays[index] = parcel.createByteArray();
                            }
                            // Seeks to the exact end of the field body, whatever the per-array
                            // reads consumed. For example, a body of size 24 starting at position
                            // 100 puts the parcel at 124. In the size 0 branch the position is
                            // already correct because there is no body.
                            parcel.setDataPosition(dataPosition + size);
                        }
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new ByteArrayList(arrays);
            }
            // The largest request record, with fields 2 to 14 of mixed types. There is no case for
            // id 1, so a field 1 is skipped like any unknown id.
            case 10: {
                int end = ParcelReader.validateHeader(parcel);
                AccountSettings accountSettings = null;
                UserRecord userRecord = null;
                byte[] data = null;
                ArrayList errorStatuses = null;
                Double doubleValue = null;
                ArrayList channels = null;
                ScanSettings scanSettings = null;
                Integer intValue = null;
                AlertSettings alertSettings = null;
                String firstText = null;
                AutoLockSettings autoLockSettings = null;
                String secondText = null;
                ResultReceiver receiver = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // A switch is used here instead of an if chain, but it has the same effect:
                    // the low 16 bits pick the field, and any unlisted id goes to skipField.
                    switch ((char) header) {
                        case 2:
                            accountSettings = (AccountSettings) ParcelReader.readParcelable(parcel, header, AccountSettings.CREATOR);
                            break;
                        case 3:
                            userRecord = (UserRecord) ParcelReader.readParcelable(parcel, header, UserRecord.CREATOR);
                            break;
                        case 4:
                            data = ParcelReader.readByteArray(parcel, header);
                            break;
                        case 5:
                            errorStatuses = ParcelReader.readTypedList(parcel, header, ErrorStatus.CREATOR);
                            break;
                        case 6: {
                            // A size of 0 marks an explicitly absent Double and resets doubleValue
                            // to null. Any other size must pass checkSize against the 8 bytes of a
                            // double before readDouble runs.
                            int size = ParcelReader.readSize(parcel, header);
                            if (size != 0) {
                                ParcelReader.checkSize(parcel, size, 8);
                                doubleValue = Double.valueOf(parcel.readDouble());
                            } else {
                                doubleValue = null;
                            }
                            break;
                        }
                        case 7:
                            channels = ParcelReader.readTypedList(parcel, header, Channel.CREATOR);
                            break;
                        case 8:
                            scanSettings = (ScanSettings) ParcelReader.readParcelable(parcel, header, ScanSettings.CREATOR);
                            break;
                        // Optional Integer, encoded like field 6 but with an expected body of 4
                        // bytes. Boxing keeps "not sent" (null) separate from a sent 0.
                        case 9: {
                            int size = ParcelReader.readSize(parcel, header);
                            if (size != 0) {
                                ParcelReader.checkSize(parcel, size, 4);
                                intValue = Integer.valueOf(parcel.readInt());
                            } else {
                                intValue = null;
                            }
                            break;
                        }
                        case 10:
                            alertSettings = (AlertSettings) ParcelReader.readParcelable(parcel, header, AlertSettings.CREATOR);
                            break;
                        case 11:
                            firstText = ParcelReader.readString(parcel, header);
                            break;
                        case 12:
                            autoLockSettings = (AutoLockSettings) ParcelReader.readParcelable(parcel, header, AutoLockSettings.CREATOR);
                            break;
                        case 13:
                            secondText = ParcelReader.readString(parcel, header);
                            break;
                        case 14:
                            receiver = (ResultReceiver) ParcelReader.readParcelable(parcel, header, ResultReceiver.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // Each constructor argument is either the last value read for its field or its
                // null default. The two lists keep the element types given by the ErrorStatus and
                // Channel creators.
                return new RequestOptions(accountSettings, userRecord, data, errorStatuses, doubleValue, channels, scanSettings, intValue, alertSettings, firstText, autoLockSettings, secondText, receiver);
            }
            // Credential record with string, byte-array and nested-parcelable fields 1 to 9. Each
            // nested object is read by its own type's CREATOR.
            case 11: {
                int end = ParcelReader.validateHeader(parcel);
                String firstText = null;
                String secondText = null;
                byte[] data = null;
                CredentialResponse credentialResponse = null;
                AccountInfo accountInfo = null;
                CredentialError credentialError = null;
                TrustSettings trustSettings = null;
                String thirdText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstText = ParcelReader.readString(parcel, header);
                            break;
                        case 2:
                            secondText = ParcelReader.readString(parcel, header);
                            break;
                        case 3:
                            data = ParcelReader.readByteArray(parcel, header);
                            break;
                        case 4:
                            credentialResponse = (CredentialResponse) ParcelReader.readParcelable(parcel, header, CredentialResponse.CREATOR);
                            break;
                        case 5:
                            accountInfo = (AccountInfo) ParcelReader.readParcelable(parcel, header, AccountInfo.CREATOR);
                            break;
                        case 6:
                            credentialError = (CredentialError) ParcelReader.readParcelable(parcel, header, CredentialError.CREATOR);
                            break;
                        case 7:
                            trustSettings = (TrustSettings) ParcelReader.readParcelable(parcel, header, TrustSettings.CREATOR);
                            break;
                        case 8:
                            thirdText = ParcelReader.readString(parcel, header);
                            break;
                        case 9:
                            // Read and discarded
                            ParcelReader.readString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // Only eight values go into the constructor. The field 9 string read above is not
                // among them.
                return new Credential(firstText, secondText, data, credentialResponse, accountInfo, credentialError, trustSettings, thirdText);
            }
            // Channel record: field 2 is a string, field 3 is bytes, and field 4 is a list built
            // with Transport.CREATOR. Field 1 is not handled and is skipped.
            case 12: {
                int end = ParcelReader.validateHeader(parcel);
                String text = null;
                byte[] data = null;
                ArrayList transports = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                ParcelReader.skipField(parcel, header);
                            } else {
                                transports = ParcelReader.readTypedList(parcel, header, Transport.CREATOR);
                            }
                        } else {
                            data = ParcelReader.readByteArray(parcel, header);
                        }
                    } else {
                        text = ParcelReader.readString(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new Channel(text, data, transports);
            }
            // ErrorStatus record with a string in field 2 and an optional int in field 3.
            case 13: {
                int end = ParcelReader.validateHeader(parcel);
                String text = null;
                Integer intValue = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            ParcelReader.skipField(parcel, header);
                        } else {
                            // A field 3 of size 0 sets intValue back to null, even if an earlier
                            // field 3 had set it. A non-zero size must match the 4 bytes of an int
                            // before it is read.
                            int size = ParcelReader.readSize(parcel, header);
                            if (size != 0) {
                                ParcelReader.checkSize(parcel, size, 4);
                                intValue = Integer.valueOf(parcel.readInt());
                            } else {
                                intValue = null;
                            }
                        }
                    } else {
                        text = ParcelReader.readString(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new ErrorStatus(text, intValue);
            }
            // Three string fields, ids 2 to 4, passed to AccountSettings in that order. Absent
            // ones stay null.
            case 14: {
                int end = ParcelReader.validateHeader(parcel);
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                ParcelReader.skipField(parcel, header);
                            } else {
                                thirdText = ParcelReader.readString(parcel, header);
                            }
                        } else {
                            secondText = ParcelReader.readString(parcel, header);
                        }
                    } else {
                        firstText = ParcelReader.readString(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new AccountSettings(firstText, secondText, thirdText);
            }
            // Bare-string kind for KeyType. A null string is handed to fromString unchanged.
            case 15: {
                String text = parcel.readString();
                try {
                    return KeyType.fromString(text);
                } catch (KeyTypeException e) {
                    throw new RuntimeException(e);
                }
            }
            // UserRecord record: field 2 is the byte array, and fields 3, 4 and 5 are three
            // strings in constructor order.
            case 16: {
                int end = ParcelReader.validateHeader(parcel);
                byte[] data = null;
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                if (field != 5) {
                                    ParcelReader.skipField(parcel, header);
                                } else {
                                    thirdText = ParcelReader.readString(parcel, header);
                                }
                            } else {
                                secondText = ParcelReader.readString(parcel, header);
                            }
                        } else {
                            firstText = ParcelReader.readString(parcel, header);
                        }
                    } else {
                        data = ParcelReader.readByteArray(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new UserRecord(data, firstText, secondText, thirdText);
            }
            // The only bare-string kind that turns a null string into the empty string before
            // calling fromString. Status2.fromString therefore never receives null from this path.
            case 17: {
                String text = parcel.readString();
                try {
                    return Status2.fromString(text == null ? "" : text);
                } catch (StatusException e) {
                    throw new RuntimeException(e);
                }
            }
            // One-field string record in the same shape as kind 7, but it builds a StringValue.
            case 18: {
                int end = ParcelReader.validateHeader(parcel);
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipField(parcel, header);
                    } else {
                        text = ParcelReader.readString(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new StringValue(text);
            }
            // Bare-string kind for ResidentKey. A failed lookup is wrapped in RuntimeException
            // like the others.
            case 19: {
                String text = parcel.readString();
                try {
                    return ResidentKey.fromString(text);
                } catch (ResidentKeyException e) {
                    throw new RuntimeException(e);
                }
            }
            // Two string fields, ids 2 and 3, become the two AlertSettings arguments in order.
            case 20: {
                int end = ParcelReader.validateHeader(parcel);
                String firstText = null;
                String secondText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            ParcelReader.skipField(parcel, header);
                        } else {
                            secondText = ParcelReader.readString(parcel, header);
                        }
                    } else {
                        firstText = ParcelReader.readString(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new AlertSettings(firstText, secondText);
            }
            // Bare-string kind for Attachment, following the same read, convert and wrap pattern.
            case 21: {
                String text = parcel.readString();
                try {
                    return Attachment.fromString(text);
                } catch (AttachmentException e) {
                    throw new RuntimeException(e);
                }
            }
            // Boolean field 1, defaulting to false, builds a BooleanSetting. Kind 27 reads nested
            // BooleanSetting values through BooleanSetting.CREATOR.
            case 22: {
                int end = ParcelReader.validateHeader(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipField(parcel, header);
                    } else {
                        flag = ParcelReader.readBoolean(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new BooleanSetting(flag);
            }
            // Bare-string kind for Algorithm.
            case 23: {
                String text = parcel.readString();
                try {
                    return Algorithm.fromString(text);
                } catch (AlgorithmException e) {
                    throw new RuntimeException(e);
                }
            }
            // Field 1 is a typed list of GoldenPath entries, each read through GoldenPath.CREATOR.
            // If the field is absent, Recommendation receives null.
            case 24: {
                int end = ParcelReader.validateHeader(parcel);
                ArrayList goldenPaths = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipField(parcel, header);
                    } else {
                        goldenPaths = ParcelReader.readTypedList(parcel, header, GoldenPath.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new Recommendation(goldenPaths);
            }
            // Field 1 is an int, and fields 2 and 3 are shorts stored in 4-byte int slots.
            case 25: {
                int end = ParcelReader.validateHeader(parcel);
                int number = 0;
                short firstShort = 0;
                short secondShort = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                ParcelReader.skipField(parcel, header);
                            } else {
                                // Requires the field body to be exactly 4 bytes before reading it
                                // as an int. The value is then narrowed to a short.
                                ParcelReader.checkFieldSize(parcel, header, 4);
                                // The short cast keeps only the low 16 bits. For example, a stored
                                // 70000 becomes 4464 (70000 minus 65536), and 40000 becomes
                                // negative, -25536.
                                secondShort = (short) parcel.readInt();
                            }
                        } else {
                            ParcelReader.checkFieldSize(parcel, header, 4);
                            firstShort = (short) parcel.readInt();
                        }
                    } else {
                        number = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new GoldenPath(number, firstShort, secondShort);
            }
            // TrustSettings record: nested Recommendation, ByteArrayData and Option, then a
            // SettingsExtension in field 4 and a string in field 5. Each nested object is read
            // through its class's CREATOR.
            case 26: {
                int end = ParcelReader.validateHeader(parcel);
                Recommendation recommendation = null;
                ByteArrayData byteArrayData = null;
                Option option = null;
                SettingsExtension settingsExtension = null;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                if (field != 4) {
                                    if (field != 5) {
                                        ParcelReader.skipField(parcel, header);
                                    } else {
                                        text = ParcelReader.readString(parcel, header);
                                    }
                                } else {
                                    settingsExtension = (SettingsExtension) ParcelReader.readParcelable(parcel, header, SettingsExtension.CREATOR);
                                }
                            } else {
                                option = (Option) ParcelReader.readParcelable(parcel, header, Option.CREATOR);
                            }
                        } else {
                            byteArrayData = (ByteArrayData) ParcelReader.readParcelable(parcel, header, ByteArrayData.CREATOR);
                        }
                    } else {
                        recommendation = (Recommendation) ParcelReader.readParcelable(parcel, header, Recommendation.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new TrustSettings(recommendation, byteArrayData, option, settingsExtension, text);
            }
            // Composite record holding twelve optional nested parcelables in fields 2 to 13. Each
            // one uses its own type's CREATOR, so any field left out becomes a null argument to
            // AutoLockSettings.
            case 27: {
                int end = ParcelReader.validateHeader(parcel);
                ResavePin resavePin = null;
                ExtensionFlag extensionFlag = null;
                BooleanSetting booleanSetting = null;
                BooleanValue booleanValue = null;
                LongSetting longSetting = null;
                FlagSetting flagSetting = null;
                LockExtension lockExtension = null;
                StringSetting stringSetting = null;
                ToggleSetting toggleSetting = null;
                ByteArrayList byteArrayList = null;
                StringValue stringValue = null;
                ByteArrayBundle byteArrayBundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            resavePin = (ResavePin) ParcelReader.readParcelable(parcel, header, ResavePin.CREATOR);
                            break;
                        case 3:
                            extensionFlag = (ExtensionFlag) ParcelReader.readParcelable(parcel, header, ExtensionFlag.CREATOR);
                            break;
                        case 4:
                            booleanSetting = (BooleanSetting) ParcelReader.readParcelable(parcel, header, BooleanSetting.CREATOR);
                            break;
                        case 5:
                            booleanValue = (BooleanValue) ParcelReader.readParcelable(parcel, header, BooleanValue.CREATOR);
                            break;
                        case 6:
                            longSetting = (LongSetting) ParcelReader.readParcelable(parcel, header, LongSetting.CREATOR);
                            break;
                        case 7:
                            flagSetting = (FlagSetting) ParcelReader.readParcelable(parcel, header, FlagSetting.CREATOR);
                            break;
                        case 8:
                            lockExtension = (LockExtension) ParcelReader.readParcelable(parcel, header, LockExtension.CREATOR);
                            break;
                        case 9:
                            stringSetting = (StringSetting) ParcelReader.readParcelable(parcel, header, StringSetting.CREATOR);
                            break;
                        case 10:
                            toggleSetting = (ToggleSetting) ParcelReader.readParcelable(parcel, header, ToggleSetting.CREATOR);
                            break;
                        case 11:
                            byteArrayList = (ByteArrayList) ParcelReader.readParcelable(parcel, header, ByteArrayList.CREATOR);
                            break;
                        case 12:
                            stringValue = (StringValue) ParcelReader.readParcelable(parcel, header, StringValue.CREATOR);
                            break;
                        case 13:
                            byteArrayBundle = (ByteArrayBundle) ParcelReader.readParcelable(parcel, header, ByteArrayBundle.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new AutoLockSettings(resavePin, extensionFlag, booleanSetting, booleanValue, longSetting, flagSetting, lockExtension, stringSetting, toggleSetting, byteArrayList, stringValue, byteArrayBundle);
            }
            // Boolean field 1, defaulting to false, produces an Option. This is the type that kind
            // 26 reads as its field 3.
            case 28: {
                int end = ParcelReader.validateHeader(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipField(parcel, header);
                    } else {
                        flag = ParcelReader.readBoolean(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new Option(flag);
            }
            // Handles every kind not matched above, not just one value. It reads two byte-array
            // fields, 1 and 2, into ByteArrayData.
            default: {
                int end = ParcelReader.validateHeader(parcel);
                byte[] first = null;
                byte[] second = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            ParcelReader.skipField(parcel, header);
                        } else {
                            second = ParcelReader.readByteArray(parcel, header);
                        }
                    } else {
                        first = ParcelReader.readByteArray(parcel, header);
                    }
                }
                // As in kind 8, each byte array that is present is wrapped with its own length,
                // and an absent one stays null.
                ParcelReader.ensureAtEnd(parcel, end);
                return new ByteArrayData(first == null ? null : ByteArrayWrapper.wrap(first.length, first),
                        second != null ? ByteArrayWrapper.wrap(second.length, second) : null);
            }
        }
    }

    /**
     * Allocates a typed array for Parcel's array reads. Each kind maps to the same class that
     * createFromParcel builds for it, so stored elements never mismatch the array's component
     * type.
     */
    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new Bundle2[size];
            case 1:
                return new Transport[size];
            case 2:
                return new AuthenticatorTransport[size];
            case 3:
                return new BooleanValue[size];
            case 4:
                return new LongSetting[size];
            case 5:
                return new FlagSetting[size];
            case 6:
                return new ToggleSetting[size];
            case 7:
                return new StringSetting[size];
            case 8:
                return new ByteArrayBundle[size];
            case 9:
                return new ByteArrayList[size];
            case 10:
                return new RequestOptions[size];
            case 11:
                return new Credential[size];
            case 12:
                return new Channel[size];
            case 13:
                return new ErrorStatus[size];
            case 14:
                return new AccountSettings[size];
            case 15:
                return new KeyType[size];
            case 16:
                return new UserRecord[size];
            case 17:
                return new Status2[size];
            case 18:
                return new StringValue[size];
            case 19:
                return new ResidentKey[size];
            case 20:
                return new AlertSettings[size];
            case 21:
                return new Attachment[size];
            case 22:
                return new BooleanSetting[size];
            case 23:
                return new Algorithm[size];
            case 24:
                return new Recommendation[size];
            case 25:
                return new GoldenPath[size];
            case 26:
                return new TrustSettings[size];
            case 27:
                return new AutoLockSettings[size];
            case 28:
                return new Option[size];
            // Mirrors the default branch of createFromParcel, so any kind outside 0 to 28 gets
            // ByteArrayData arrays.
            default:
                return new ByteArrayData[size];
        }
    }
}
