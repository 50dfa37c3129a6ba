/*
 * Maps lower-case brand names to the activity class serving each brand's remote, one map for
 * infrared remotes and one for Wi-Fi remotes, both filled once in the static block. selectIrDevice
 * and selectWifiDevice each look a name up in their own map and start the matching activity, or
 * show a short toast when the map has no entry. A name can sit in both maps, so the method the
 * caller chooses decides which remote opens. The maps are only read after class loading.
 */
package data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import renlevia.universal.tv.remote.tvremote.control.pro.grundig.GrundigTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.haier.HaierTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.hitachi.HitachiTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.hyundai.HyundaiTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.infrared.AocTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.infrared2.SEG_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.ircontrol.CCE_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.jensen.JensenTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.jvc.JVC_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.loewe.LoeweTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.logik.LogikTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.magnavox.MagnavoxTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.mascom_stb.MascomTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.medion_stb.MedionSTB_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.medion_tv.MedionTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.mitsubishi.MitsubishiTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.mystery_stb.MysteryTV_models;
import renlevia.universal.tv.remote.tvremote.control.pro.nec.NECTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.next_stb.NextSTB_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.niko.NikoTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.olevia.OleviaTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.orion.OrionTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.palsonic.PalsonicTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.philco.PhilcoTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.pioneer.PioneerTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.polaroid.PolaroidTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.prima.Prima_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.rca.RCATV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.sinotec.Sinotec_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.skyworth.SkyworthTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.soniq.SoniqTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.sony.SonyTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.supra.SupraTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.sylvania.SylvaniaTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.technika.TechnikaTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.thomson.Thomson_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.videocon.VideoConSTB_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.viore.VioreTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.westinghouse.WestingHouseTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.wharfedale.WharfedaleTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.zenith.ZenithTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro._single_models_tvs.BlaupunktTV;
import renlevia.universal.tv.remote.tvremote.control.pro._single_models_tvs.ILO_TV;
import renlevia.universal.tv.remote.tvremote.control.pro._single_models_tvs.VestelTV;
import renlevia.universal.tv.remote.tvremote.control.pro.aiwa.AiwaTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.akai.AkaiTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.alba.AlbaTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.apex.ApexTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.atlanta_DTH.AtlantaDTH_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.audiovox.AudiovoxTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.bahun.Bahun_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.changhong.ChanghongTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.coby.CobyTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.daewoo.DaewooTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.dicksmith.DicksmithTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.durabrand.DurabrandTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.dynex.DynexTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.element.ElementTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.emerson.EmersonTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.funai.FunaiTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.goldmaster_stb.GoldMasterSTB_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.goldstar.GoldStarTV_Models;
import renlevia.vizio.remote.control.smartcast._LogoScreen_Vizio;
import renlevia.roku.smart.rokutvremote.tvremote._LogoScreen;
import renlevia.samsung.smart.tv.remote.control._LogoScreen_Samsung;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.WifiTv;
import renlevia.wifi.sony.remote.activities.RemoteActivity_Sony;

/** Opens a brand's remote by the brand's name, matched without case. */
public class FavouriteManager {
    /**
     * Every key must be lower-case, since open lowers the name with the root locale before get; a
     * key holding a capital letter could never match.
     */
    private static final Map<String, Class<?>> IR_REMOTES = new HashMap<>();
    /**
     * Kept apart from IR_REMOTES so a brand with both kinds of remote keeps one entry in each;
     * within one HashMap a second put with the same key would replace the first.
     */
    private static final Map<String, Class<?>> WIFI_REMOTES = new HashMap<>();

    static {
        // A key is the whole brand name, spaces and punctuation included, and must equal the
        // caller's name after lower-casing: "Abc Stb" becomes "abc stb" and matches only a key
        // spelled exactly so.
        IR_REMOTES.put("aoc", AocTV_Models.class);
        IR_REMOTES.put("cce", CCE_Models.class);
        IR_REMOTES.put("grundig", GrundigTV_Models.class);
        IR_REMOTES.put("haier", HaierTV_Models.class);
        IR_REMOTES.put("hitachi", HitachiTV_Models.class);
        IR_REMOTES.put("hyundai", HyundaiTV_Models.class);
        IR_REMOTES.put("jensen", JensenTV_Models.class);
        IR_REMOTES.put("jvc", JVC_Models.class);
        IR_REMOTES.put("loewe", LoeweTV_Models.class);
        IR_REMOTES.put("logik", LogikTV_Models.class);
        IR_REMOTES.put("magnavox", MagnavoxTV_Models.class);
        IR_REMOTES.put("mascom", MascomTV_Models.class);
        // These two entries share their first word and differ by the suffix, so a name of the
        // first word alone matches neither.
        IR_REMOTES.put("medion stb", MedionSTB_Models.class);
        IR_REMOTES.put("medion tv", MedionTV_Models.class);
        IR_REMOTES.put("mitsubishi", MitsubishiTV_Models.class);
        IR_REMOTES.put("mystery", MysteryTV_models.class);
        IR_REMOTES.put("nec", NECTV_Models.class);
        IR_REMOTES.put("next stb", NextSTB_Models.class);
        IR_REMOTES.put("seg", SEG_Models.class);
        IR_REMOTES.put("niko", NikoTV_Models.class);
        IR_REMOTES.put("olevia", OleviaTV_Models.class);
        IR_REMOTES.put("orion", OrionTV_Models.class);
        IR_REMOTES.put("palsonic", PalsonicTV_Models.class);
        IR_REMOTES.put("philco", PhilcoTV_Models.class);
        IR_REMOTES.put("pioneer", PioneerTV_Models.class);
        IR_REMOTES.put("polaroid", PolaroidTV_Models.class);
        IR_REMOTES.put("prima", Prima_Models.class);
        IR_REMOTES.put("rca", RCATV_Models.class);
        IR_REMOTES.put("sinotec", Sinotec_Models.class);
        IR_REMOTES.put("skyworth", SkyworthTV_Models.class);
        IR_REMOTES.put("soniq", SoniqTV_Models.class);
        IR_REMOTES.put("sony", SonyTV_Models.class);
        IR_REMOTES.put("supra", SupraTV_Models.class);
        IR_REMOTES.put("sylvania", SylvaniaTV_Models.class);
        IR_REMOTES.put("technika", TechnikaTV_Models.class);
        IR_REMOTES.put("thomson", Thomson_Models.class);
        IR_REMOTES.put("videocon stb", VideoConSTB_Models.class);
        IR_REMOTES.put("viore", VioreTV_Models.class);
        IR_REMOTES.put("westinghouse", WestingHouseTV_Models.class);
        IR_REMOTES.put("wharfedale", WharfedaleTV_Models.class);
        IR_REMOTES.put("zenith", ZenithTV_Models.class);
        IR_REMOTES.put("aiwa", AiwaTV_Models.class);
        IR_REMOTES.put("akai", AkaiTV_Models.class);
        IR_REMOTES.put("alba", AlbaTV_Models.class);
        IR_REMOTES.put("apex", ApexTV_Models.class);
        // The slash is part of the key, so only a name with that exact spelling and punctuation
        // opens this remote.
        IR_REMOTES.put("atlanta dth/stb", AtlantaDTH_Models.class);
        IR_REMOTES.put("audiovox", AudiovoxTV_Models.class);
        IR_REMOTES.put("bahun", Bahun_Models.class);
        // Values may come from other packages; open needs each one to be an activity class
        // declared in the app's manifest, since startActivity fails for an undeclared activity.
        IR_REMOTES.put("blaupunkt", BlaupunktTV.class);
        IR_REMOTES.put("changhong", ChanghongTV_Models.class);
        IR_REMOTES.put("coby", CobyTV_Models.class);
        IR_REMOTES.put("daewoo", DaewooTV_Models.class);
        IR_REMOTES.put("dick smith", DicksmithTV_Models.class);
        IR_REMOTES.put("durabrand", DurabrandTV_Models.class);
        IR_REMOTES.put("dynex", DynexTV_Models.class);
        IR_REMOTES.put("element", ElementTV_Models.class);
        IR_REMOTES.put("emerson", EmersonTV_Models.class);
        IR_REMOTES.put("funai", FunaiTV_Models.class);
        IR_REMOTES.put("goldmaster stb", GoldMasterSTB_Models.class);
        IR_REMOTES.put("goldstar", GoldStarTV_Models.class);
        IR_REMOTES.put("ilo", ILO_TV.class);
        IR_REMOTES.put("vestel", VestelTV.class);
        // The Wi-Fi entries are started by the same plain Intent as the IR ones, with no extras,
        // so each of these activities gets no data from the caller.
        WIFI_REMOTES.put("vizio", _LogoScreen_Vizio.class);
        WIFI_REMOTES.put("roku", _LogoScreen.class);
        WIFI_REMOTES.put("samsung", _LogoScreen_Samsung.class);
        WIFI_REMOTES.put("smart tv", WifiTv.class);
        // This key is also in IR_REMOTES; selectWifiDevice opens this class and selectIrDevice the
        // other one.
        WIFI_REMOTES.put("sony", RemoteActivity_Sony.class);
    }

    /**
     * May be an activity or another kind of context; open checks which before starting anything.
     */
    private final Context context;

    public FavouriteManager(Context context) {
        this.context = context;
    }

    public void selectIrDevice(String name) {
        // The kind string is used only in the toast text.
        open(IR_REMOTES, name, "IR");
    }

    public void selectWifiDevice(String name) {
        open(WIFI_REMOTES, name, "Wi-Fi");
    }

    private void open(Map<String, Class<?>> remotes, String name, String kind) {
        // Locale.ROOT keeps lower-casing the same in every device language; under a Turkish
        // default locale "I" would become a dotless i and miss keys containing "i". A null name
        // throws NullPointerException here.
        Class<?> remote = remotes.get(name.toLowerCase(Locale.ROOT));
        if (remote == null) {
            // The name keeps its original case in the message, e.g. "No IR remote for Abc in this
            // app".
            Toast.makeText(context, "No " + kind + " remote for " + name + " in this app", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, remote);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android; from an activity the new screen joins the caller's
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Nothing is returned and no result is awaited from the started remote.
        context.startActivity(intent);
    }
}
