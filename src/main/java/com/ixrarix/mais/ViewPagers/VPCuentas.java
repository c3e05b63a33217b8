package com.ixrarix.mais.ViewPagers;

import androidx.fragment.app.Fragment;

import com.ixrarix.mais.Adapters.RecyclerCuentas;
import com.ixrarix.mais.Classes.CCuentas;
import com.ixrarix.mais.Fragments.Fragment_Cuentas;

import java.util.ArrayList;

public class VPCuentas extends VPBase<CCuentas>
{
    public static boolean ISINCARD;

    @Override
    protected ArrayList<CCuentas> getLista(){return RecyclerCuentas.cuentas;}

    @Override
    protected Fragment getPage(CCuentas item){return new Fragment_Cuentas(item);}

    @Override
    public void finish()
    {
        // The pages set it, and it hides the client's name in other lists, as Activity_Cuenta's twin does.
        Fragment_Cuentas.isInCuenta = false;
        super.finish();
    }
}
