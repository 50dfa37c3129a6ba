/*
 * Shows a TV remote screen whose buttons each send an infrared command, plus a button that flips
 * between the pages of a ViewFlipper. onCreateView inflates the layout and decides whether an
 * emitter exists. It then registers the fragment as click listener, turns each button's Pronto hex
 * string into comma-separated text with buildIrCode, stores that text in irCodes by view id, and
 * prepares one of two senders. From API 19 on, a click parses that text into a frequency and an
 * int pattern for ConsumerIrManager. Below API 19, the text goes to a write_irsend method found by
 * reflection on the "irda" system service.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.logik;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import renlevia.universal.tv.remote.tvremote.control.pro.IrTiming;
import renlevia.universal.tv.remote.tvremote.control.pro.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the one click listener for every IR button. The flip button gets its own anonymous
 * listener, so its id never reaches onClick or the irCodes lookup.
 */
public class IrRemoteFragment3 extends Fragment implements View.OnClickListener
{

    View rootView;
    ViewFlipper viewFlipper;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    Button flipButton;
    /**
     * Maps a button's view id to the text built by buildIrCode. An id with no entry makes both
     * send methods do nothing while an emitter is present.
     */
    SparseArray<String> irCodes;
    // used by the path older than 4.4
    Object irdaService;
    /**
     * Null until initIrda finds the method, and never set on API 19 or newer.
     */
    Method irsendMethod;
    /**
     * Null until onCreateView assigns it. On the irda path, initIrda may later set it to false
     * when the method lookup fails.
     */
    Boolean hasIrEmitter;
    // used by the path 4.4 or newer
    ConsumerIrManager consumerIrManager;

    public IrRemoteFragment3()
    {
        // Required empty public constructor
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Stores the system IR manager that sendConsumerIrCode transmits through. onCreateView calls
     * it only on API 19 or newer, while the fragment is attached, so getActivity() returns an
     * activity here.
     */
    @TargetApi( Build.VERSION_CODES.M )
    public void initConsumerIr()
    {
        consumerIrManager = ( ConsumerIrManager ) getActivity().getSystemService( Context.CONSUMER_IR_SERVICE );
    }

    /**
     * Prepares the sender used below API 19. onCreateView calls it only when hasIrEmitter is true,
     * which on that path means an earlier "irda" lookup returned an object, and getClass() below
     * needs this second lookup to return one too.
     */
    public void initIrda()
    {
        irdaService = getActivity().getSystemService( "irda" );

        Class < ? > irdaClass = irdaService.getClass();
        // getMethod takes the parameter types as an array, so this single String entry matches a
        // write_irsend(String) signature.
        Class < ? >[] tArgs = new Class[ 1 ];
        tArgs[ 0 ] = String.class;

        try
        {
            // Looked up by name with a single String parameter. On NoSuchMethodException the stack
            // trace is printed, irsendMethod stays null and the emitter is treated as absent.
            irsendMethod = irdaClass.getMethod( "write_irsend", tArgs );

        }
        catch( NoSuchMethodException e )
        {
            e.printStackTrace();
            hasIrEmitter = false;
        }
    }

    /**
     * Builds the code table and the sender before returning the view. Clicks can arrive only once
     * the view is shown, so both are ready when either send method first runs.
     */
    @Override
    public View onCreateView
            ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {

        // flip
        rootView = inflater.inflate( R.layout.view_flipper,container,false);
        // Both views are looked up in the freshly inflated layout, so R.layout.view_flipper must
        // contain these two ids.
        flipButton = rootView.findViewById( R.id.view_flipper_button );
        viewFlipper = rootView.findViewById( R.id.viewflipper );

        // The application context is used only to load the two system fade animations.
        fadeInAnimation = AnimationUtils.loadAnimation( getContext().getApplicationContext(),
                android.R.anim.fade_in );
        fadeOutAnimation = AnimationUtils.loadAnimation( getContext().getApplicationContext(),
                android.R.anim.fade_out );

        // The flipper plays these on the child that enters and the child that leaves on each
        // showNext.
        viewFlipper.setInAnimation( fadeInAnimation );
        viewFlipper.setOutAnimation( fadeOutAnimation );
        flipButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                // Advances one child. After the last child, the flipper wraps back to the first.
                viewFlipper.showNext();
            }
        } );

        // Set before any click can arrive, since the listeners are attached in this same call.
        // Both send methods unbox it, so it must be non-null by then. Below API 19 the feature is
        // never reported, so the presence of the "irda" service counts.
        hasIrEmitter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getActivity().getApplicationContext().
                getPackageManager().hasSystemFeature( PackageManager.FEATURE_CONSUMER_IR )
                : getActivity().getSystemService( "irda" ) != null;

        ( rootView.findViewById( R.id.mute ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.powerOnOff ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.buttonAV ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.button0 ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.button1 ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.button2 ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.button3 ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.button4 ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.button5 ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.button6 ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.button7 ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.button8 ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.button9 ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.index ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.Ch_list ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.Ok_Up ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.volume_UP ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.channel_UP ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.Ok_left ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.Ok ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.Ok_right ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.volume_DOWN ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.channel_DOWN ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.OK_Down ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.menu_full ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.red ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.green ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.blue ) ).setOnClickListener( this );
        ( rootView.findViewById( R.id.yellow ) ).setOnClickListener( this );

        // Each key put below is one of the buttons registered with this fragment above, checked
        // one by one, so every registered button has a code. buildIrCode runs once per entry, and
        // its output is fixed by the OS level and device maker at this moment.
        irCodes = new SparseArray<>();
        irCodes.put( R.id.powerOnOff, buildIrCode(
                "0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 05FD 0156 0055 0015 04D8" ) );
        irCodes.put( R.id.mute, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.buttonAV, buildIrCode(
                "0000 006D 0000 0024 0157 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 05FD 0157 0055 0015 04D8" ) );
        irCodes.put( R.id.button1, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.button2, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.button3, buildIrCode(
                "0000 006D 0022 0002 0156 00AC 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 05FE 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.button4, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.button5, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.button6, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 05FE 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.button7, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.button8, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.button9, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.button0, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 05FE 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.index, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.Ch_list, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.volume_UP, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.volume_DOWN, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 0015 0015 05FE 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.channel_UP, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.channel_DOWN, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.menu_full, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 05FE 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.Ok, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.Ok_left, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.Ok_right, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.Ok_Up, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 05FD 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.OK_Down, buildIrCode(
                "0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0015 0015 05FE 0156 0055 0015 0E4F" ) );
        irCodes.put( R.id.red, buildIrCode(
                "0000 006D 0000 0024 0157 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 05FD 0157 0055 0015 04D8" ) );
        irCodes.put( R.id.green, buildIrCode(
                "0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 05FD 0156 0055 0015 04D8" ) );
        irCodes.put( R.id.blue, buildIrCode(
                "0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 003F 0015 0015 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 003F 0015 0015 0015 003F 0015 003F 0015 0015 0015 0015 0015 05FD 0156 0055 0015 04D8" ) );
        irCodes.put( R.id.yellow, buildIrCode(
                "0000 006D 0000 0024 0156 00AB 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0015 0015 0015 0015 05FD 0156 0055 0015 04D8" ) );

        // Uses the same API 19 threshold as onClick, so the field set here is the one that the
        // later send path reads. Because hasIrEmitter guards initIrda, reflection runs only when
        // the irda service was found.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
        {
            initConsumerIr();
        }
        else if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && hasIrEmitter )
        {
            initIrda();
        }

        return rootView;
    }

    /**
     * Rebuilds numbers from the stored text: field 0 is the frequency and the remaining fields
     * form the pattern. For "41451,546,1664," split drops the trailing empty field and gives three
     * fields, so pattern is {546, 1664} and transmit receives 41451.
     */
    @TargetApi( Build.VERSION_CODES.M )
    private void sendConsumerIrCode( View v )
    {
        String irCode = irCodes.get( v.getId() );

        // A missing code with an emitter present does nothing. With no emitter, the toast appears
        // whatever button was pressed.
        if( irCode != null && hasIrEmitter )
        {
            String[] patternArray = irCode.split( "," );
            int[] pattern = new int[ patternArray.length - 1 ];

            for( int i = 0; i < pattern.length; i++ )
            {
                // Fields are parsed as decimal, because buildIrCode already converted every hex
                // word. The i + 1 offset skips the frequency in field 0.
                pattern[ i ] = Integer.parseInt( patternArray[ i + 1 ] );
                Log.d( "PATTERN", patternArray[ i + 1 ] );
            }

            try
            {
                // Only IllegalArgumentException is caught, and it is just printed, so a rejected
                // pattern gives the user no message.
                consumerIrManager.transmit( Integer.parseInt( patternArray[ 0 ] ), pattern );
                Log.d( "FREQ", patternArray[ 0 ] );
            }
            catch( IllegalArgumentException e )
            {
                e.printStackTrace();
            }
        }
        else if( !hasIrEmitter )
        {
            Toast.makeText( getActivity().getApplicationContext(),getString(R.string.toast) , Toast.LENGTH_LONG ).show();
        }
    }

    /**
     * With an emitter present, irsendMethod is non-null here, because a failed lookup in initIrda
     * sets hasIrEmitter to false. The built text is the single argument, and irdaService is the
     * receiver.
     */
    private void sendIrdaCode( View v )
    {
        String irCode = irCodes.get( v.getId() );

        if( irCode != null && hasIrEmitter )
        {
            try
            {
                // Each of the three reflective failures below is only printed, so a failed send is
                // silent to the user.
                irsendMethod.invoke( irdaService, irCode );

            }
            catch( IllegalArgumentException e )
            {
                e.printStackTrace();
            }
            catch( IllegalAccessException e )
            {
                e.printStackTrace();
            }
            catch( InvocationTargetException e )
            {
                e.printStackTrace();
            }
        }
        else if( !hasIrEmitter )
        {
            Toast.makeText( getActivity().getApplicationContext(), getString(R.string.toast) , Toast.LENGTH_LONG ).show();
        }
    }

    /**
     * The two conditions are complementary, so each click takes exactly one path, the one whose
     * sender onCreateView prepared for this SDK level.
     */
    @Override
    public void onClick( View v )
    {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
        {
            sendConsumerIrCode( v );
        }
        else if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT )
        {
            sendIrdaCode( v );
        }
    }

    /**
     * Splits on single spaces, so words must be separated by exactly one space. The first word is
     * dropped, the second is read as hex into frequency, and the third and fourth are dropped
     * unread, so no count in them is checked against the words that remain. For "0000 0064 0000
     * 0001 0015 0040", only 0015 and 0040 stay as timing words.
     */
    protected String buildIrCode( String ProntoHex )
    {
        // Pronto hex to "frequency,pattern...," form

        String irCode = "";
        // The list is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size, and remove on it would throw.
        List< String > list = new ArrayList<>( Arrays.asList( ProntoHex.split( " " ) ) );
        list.remove( 0 );
        // Base-16 parse: a word of 0064 gives 100.
        int frequency = Integer.parseInt( list.remove( 0 ), 16 );
        list.remove( 0 );
        list.remove( 0 );
        // Rewrites each element in place by index, so list.size() stays fixed and every timing
        // word is converted exactly once.
        for( int i = 0; i < list.size(); i++ )
        {
            // Each remaining word is rewritten according to the OS level. API 19 before 4.4.3
            // gets its plain decimal value. Later API 19 releases or newer, and HTC devices below
            // API 19, get that value times 26, so 0015 (21) becomes 21 or 546. Other devices below
            // API 19 get the plain decimal value too, and that text goes to write_irsend as built.
            // HTC on API 19 before 4.4.3 takes the first branch, so the order of these checks
            // matters.
            if( IrTiming.takesCycleCounts() )
            {
                list.set( i, Integer.toString( Integer.parseInt( list.get( i ), 16 ) ) );
            }
            else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ||
                    Build.MANUFACTURER.equalsIgnoreCase( "HTC" ) )
            {
                list.set( i, Integer.toString( Integer.parseInt( list.get( i ), 16 ) * 26 ) );
            }
            else
            {
                list.set( i, Integer.toString( Integer.parseInt( list.get( i ), 16 ) ) );
            }
        }

        // The cast truncates the result. With frequency 100, 1000000 / 24.1246 is about 41451.8,
        // which is stored as 41451. A frequency word of zero divides by 0.0, giving infinity,
        // which the cast turns into Integer.MAX_VALUE.
        int ir = (int) ( 1000000 / ( ( frequency * 0.241246 ) ) );
        // Inserted at index 0 so the value leads the string, where sendConsumerIrCode reads it as
        // field 0.
        list.add( 0, Integer.toString( ir ) );


        // Every element, the last included, gets a trailing comma. For the example input, the
        // times-26 branch gives "41451,546,1664," and the takesCycleCounts branch gives
        // "41451,21,64,".
        Iterator< String > iter = list.iterator();
        while( iter.hasNext() ) irCode += iter.next() + ",";
        return irCode;
    }
}
