/*
 * Lets the user split an expected quantity of one article across stock lots and returns the chosen
 * split to the caller as JSON. The caller's extras supply the article code, expected quantity,
 * units per box, line number and, optionally, an earlier selection. Lots come page by page from
 * GET.GetFIFO, filtered by the search text. Picking a lot and accepting an amount adds a cart
 * entry, lowers that lot's available quantity and remembers the lot, so deleting the entry gives
 * the amount back. Entries can also come from Activity_FIFO_Manual, and LoadFIFOCarrito recomputes
 * what is still unassigned after every change before Aceptar sends COD_ART, LINEA and the entries
 * back with RESULT_OK.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Adapters.RecyclerFIFO;
import com.ixrarix.mais.Adapters.RecyclerFIFOCarrito;
import com.ixrarix.mais.Classes.CFIFO;
import com.ixrarix.mais.Classes.CFIFOCarrito;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Interfaces.OnFIFOCarritoClickListener;
import com.ixrarix.mais.Interfaces.OnFIFOClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_SetFIFO extends Activity implements OnFIFOClickListener, OnFIFOCarritoClickListener {
    RecyclerView recyclerView, recyclerViewCarrito;
    RecyclerFIFO recyclerFIFO;
    RecyclerFIFOCarrito recyclerFIFOCarrito;
    RelativeLayout linearFIFOManual;
    Button fifoManual;
    ImageView lupa;
    TextView restante, noRegistros2;
    EditText searchFIFO;
    Context context;
    /**
     * Article code from the extras; it filters every lot query and is copied into entries added
     * through the manual screen.
     */
    String COD_ART = "";
    int LINEA = 0;
    /**
     * CANTIDAD is the amount being edited in the quantity dialog, CANTIDAD_INICIAL the expected
     * total, and UD_CAJA the units per box used by the box buttons. RESTANTE is CANTIDAD_INICIAL
     * minus the sum of all entries; for example 10 expected with entries of 4 and 3 leaves 3.
     */
    double CANTIDAD = 0, CANTIDAD_INICIAL = 0, RESTANTE = 0, UD_CAJA = 0;

    ArrayList<CFIFO> FIFO = new ArrayList<>();
    /**
     * Zero-based page index passed to GetFIFO; every new search resets it to 0 so the list is
     * replaced rather than appended.
     */
    int pagFIFO = 0;
    ArrayList<CFIFOCarrito> cfifoCarritos = new ArrayList<>();
    /**
     * Maps each entry picked from a listed lot to that lot object, keyed by identity so that two
     * entries with equal fields still map to their own lot. Manual entries and entries restored
     * from the extras have no mapping.
     */
    private final IdentityHashMap<CFIFOCarrito, CFIFO> carritoLotes = new IdentityHashMap<>();
    /**
     * Becomes false when an earlier selection is passed in; from then on, reaching zero remaining
     * no longer opens the completion dialog by itself.
     */
    boolean ISNEW = true;

    /**
     * Request code for the manual screen, matched again in onActivityResult.
     */
    final int FIFOMANUAL = 1122;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate and setContentView so that the inflated views
        // pick it up.
        if (PUB.THEMEDARK) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setfifo);

        // The application context is what both adapters receive.
        context = getApplicationContext();

        linearFIFOManual = findViewById(R.id.activity_setfifo_linearFifoManual);
        fifoManual = findViewById(R.id.activity_setfifo_fifoManual);
        noRegistros2 = findViewById(R.id.activity_setfifo_noRegistros2);
        lupa = findViewById(R.id.activity_setfifo_lupa);
        restante = findViewById(R.id.activity_setfifo_restante);
        searchFIFO = findViewById(R.id.activity_setfifo_toSearchFIFO);
        recyclerView = findViewById(R.id.activity_setfifo_recyclerFIFO);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewCarrito = findViewById(R.id.activity_setfifo_recyclerSelectedFIFO);
        recyclerViewCarrito.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Loads the next page when the list is scrolled near its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int pastVisibleItem = layoutManager.findLastVisibleItemPosition(), total = recyclerView.getAdapter().getItemCount();
                // Fires when the last visible row is the second to last; with 20 rows that is
                // position 18. A list shorter than PUB.LIMITPAGE means no further page exists, so
                // nothing more is requested.
                if (layoutManager != null && pastVisibleItem == total - 2) {
                    if (total < PUB.LIMITPAGE) return;
                    pagFIFO++;
                    LoadFIFO();
                }
            }
        });

        searchFIFO.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // In magnifier mode typing does not query; only the magnifier button does.
                // Otherwise every edit restarts the search from page 0.
                if (!PUB.BUSCARPORLUPA) {
                    pagFIFO = 0;
                    LoadFIFO();
                }
            }
        });

        lupa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagFIFO = 0;
                LoadFIFO();
            }
        });

        fifoManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Activity_SetFIFO.this, Activity_FIFO_Manual.class);
                // The manual screen gets the box size and the full expected quantity, not what is
                // still remaining.
                i.putExtra("UD_CAJA", UD_CAJA);
                i.putExtra("CANTIDAD_ESPERADA", CANTIDAD_INICIAL);

                startActivityForResult(i, FIFOMANUAL);
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            COD_ART = bundle.getString("COD_ART");
            CANTIDAD_INICIAL = bundle.getDouble("CANTIDAD");
            UD_CAJA = bundle.getDouble("UD_CAJA");
            LINEA = bundle.getInt("LINEA");
            // Starts at the full quantity; if an earlier selection follows, LoadFIFOCarrito
            // recomputes it from those entries.
            RESTANTE = CANTIDAD_INICIAL;
            restante.setText("RESTANTE: " + RESTANTE);

            String json = bundle.getString("FIFO");
            if (json != null) {
                try {
                    JSONArray jsonArray = new JSONArray(json);

                    // Each JSON object becomes one cart entry. If parsing throws partway, the list
                    // stays empty, ISNEW stays true and the cart is not reloaded.
                    CFIFOCarrito[] input = new CFIFOCarrito[jsonArray.length()];
                    for (int i = 0, limit = input.length; i < limit; i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        input[i] = new CFIFOCarrito(obj);
                    }

                    cfifoCarritos = new ArrayList<>(Arrays.asList(input));
                    // Restored entries are not in carritoLotes, so deleting one later restores
                    // RESTANTE but no lot's available quantity.
                    ISNEW = false;
                    LoadFIFOCarrito();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Lots are loaded only when extras were passed; otherwise the lot list gets no
            // adapter.
            LoadFIFO();
        }

        // The magnifier button is only shown in the mode where searching waits for it.
        if (PUB.BUSCARPORLUPA) {
            lupa.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // While quantity remains, the user is asked before leaving. Choosing exit runs the default
        // back handling without setResult, so the caller gets no selection; at zero or below, back
        // behaves like accepting.
        if (RESTANTE > 0) {

            AlertDialog.Builder builder;
            if (PUB.THEMEDARK) {
                builder = new AlertDialog.Builder(new ContextThemeWrapper(Activity_SetFIFO.this, R.style.DialogAPP));
            } else {
                builder = new AlertDialog.Builder(Activity_SetFIFO.this);
            }
            builder.setTitle("FIFO incompleto")
                    .setCancelable(false)
                    .setPositiveButton(R.string.continuar, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.salir, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Activity_SetFIFO.super.onBackPressed();
                        }
                    })
                    .show();
        } else
            Aceptar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the manual screen adds an entry; other results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == FIFOMANUAL) {
                String LOTE = data.getStringExtra("LOTE");
                String FECHA_CAD = data.getStringExtra("FECHA_CAD");
                String SERIE = data.getStringExtra("SERIE");
                String COLOR = data.getStringExtra("COLOR");
                String NUMSERIE = data.getStringExtra("NUM_SERIE");
                // A missing CANTIDAD extra gives 0.
                Double CANTIDAD = data.getDoubleExtra("CANTIDAD", 0);

                // This entry is not added to carritoLotes, so no listed lot's available quantity
                // changes and deleting it only restores RESTANTE.
                CFIFOCarrito cfifoCarrito = new CFIFOCarrito();
                cfifoCarrito.COD_ART = COD_ART;
                cfifoCarrito.CANTIDAD = CANTIDAD;
                cfifoCarrito.LOTE = LOTE;
                cfifoCarrito.FECHA_CAD = FECHA_CAD;
                cfifoCarrito.SERIE = SERIE;
                cfifoCarrito.NUM_SERIE = NUMSERIE;
                cfifoCarrito.COLOR = COLOR;

                cfifoCarritos.add(cfifoCarrito);
                // LoadFIFOCarrito recomputes RESTANTE with this entry included; its amount is not
                // compared with RESTANTE first, so RESTANTE can end below zero.
                LoadFIFOCarrito();
            }
        }
    }

    void LoadFIFO() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The query uses the article code, the current search text and the current page,
                // and runs inside runOnUiThread.
                ArrayList<CFIFO> FIFOGET = GET.GetFIFO("", "", COD_ART, "", "", true, searchFIFO.getText().toString(), pagFIFO);
                // Page 0 replaces the list and later pages append to it. The adapter is rebuilt for
                // page 0 and refreshed for later pages, so it always holds the current list.
                if (FIFOGET.size() == 0 && pagFIFO == 0) {
                    FIFO.clear();
                } else if (pagFIFO == 0) {
                    FIFO = FIFOGET;
                } else {
                    FIFO.addAll(FIFOGET);
                }
                if (pagFIFO == 0 || recyclerFIFO == null) {
                    recyclerFIFO = new RecyclerFIFO(context, FIFO, Activity_SetFIFO.this);
                    recyclerView.setAdapter(recyclerFIFO);
                } else {
                    recyclerFIFO.notifyDataSetChanged();
                }

                // An empty result hides the list and shows the manual-entry panel instead.
                if (FIFO.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    linearFIFOManual.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    linearFIFOManual.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onFIFOClickListener(final CFIFO fifo) {
        // This is an exact zero comparison; once nothing remains, tapping a lot only offers to
        // accept the selection.
        if (RESTANTE == 0) {
            Snackbar snackbar = Snackbar.make(recyclerView, "FIFO completado", Snackbar.LENGTH_SHORT)
                    .setAction("Continuar", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Aceptar();
                        }
                    });
            snackbar.show();
        } else {
            AlertDialog.Builder builder;
            if (PUB.THEMEDARK) {
                builder = new AlertDialog.Builder(new ContextThemeWrapper(Activity_SetFIFO.this, R.style.DialogAPP));
            } else {
                builder = new AlertDialog.Builder(Activity_SetFIFO.this);
            }

            builder.setTitle("Asignar cantidad");
            // Reset so that a value left over from an earlier dialog cannot be accepted; the text
            // watcher and the step buttons keep it in step with the field.
            CANTIDAD = 0;
            View v = getLayoutInflater().inflate(R.layout.dialog_fifo, null);
            builder.setView(v);
            final EditText eCantidad = v.findViewById(R.id.dialog_fifo_cantidad);
            ImageView add = v.findViewById(R.id.dialog_fifo_add);
            ImageView addC = v.findViewById(R.id.dialog_fifo_addC);
            ImageView minus = v.findViewById(R.id.dialog_fifo_minus);
            ImageView minusC = v.findViewById(R.id.dialog_fifo_minusC);
            TextView tvNumCaja = v.findViewById(R.id.dialog_fifo_tvNumCajas);
            LinearLayout linearCaja = v.findViewById(R.id.dialog_fifo_linearCajas);

            if (PUB.THEMEDARK) {
                add.setImageResource(R.mipmap.add_w);
                addC.setImageResource(R.mipmap.add_w);
                minus.setImageResource(R.mipmap.minus_w);
                minusC.setImageResource(R.mipmap.minus_w);
            }

            // The box step buttons and the "x" label only appear when a box holds more than one
            // unit.
            if (UD_CAJA > 1) {
                linearCaja.setVisibility(View.VISIBLE);
                tvNumCaja.setVisibility(View.VISIBLE);
                tvNumCaja.setText("x" + UD_CAJA);
            }

            eCantidad.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // PUB.StringToDouble turns the field text into the amount, so typed values
                    // count as well as button steps.
                    CANTIDAD = PUB.StringToDouble(eCantidad.getText().toString());
                }
            });

            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button re-reads the field before stepping so that manual edits are not
                    // lost; with "2.0" typed and UD_CAJA 6, the box add button writes 8.0.
                    CANTIDAD = PUB.StringToDouble(eCantidad.getText().toString());

                    CANTIDAD = CANTIDAD + 1;
                    eCantidad.setText(String.valueOf(CANTIDAD));
                }
            });

            addC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CANTIDAD = PUB.StringToDouble(eCantidad.getText().toString());

                    CANTIDAD = CANTIDAD + UD_CAJA;
                    eCantidad.setText(String.valueOf(CANTIDAD));
                }
            });

            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CANTIDAD = PUB.StringToDouble(eCantidad.getText().toString());

                    CANTIDAD = CANTIDAD - 1;
                    eCantidad.setText(String.valueOf(CANTIDAD));
                }
            });

            minusC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CANTIDAD = PUB.StringToDouble(eCantidad.getText().toString());

                    CANTIDAD = CANTIDAD - UD_CAJA;
                    eCantidad.setText(String.valueOf(CANTIDAD));
                }
            });

            builder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Checks run in order: more than remaining, then more than the lot holds, then
                    // zero or a negative amount when a positive total is expected. For example,
                    // with RESTANTE 5 and a lot of 3, entering 4 gives "Cantidad no disponible".
                    // Negative amounts pass only when CANTIDAD_INICIAL is not positive and the
                    // first two checks hold.
                    if (CANTIDAD > RESTANTE) {
                        Snackbar.make(recyclerView, "Cantidad superior a la esperada.", Snackbar.LENGTH_SHORT).show();
                        dialog.cancel();
                    } else if (CANTIDAD > fifo.CANTIDAD) {
                        Snackbar.make(recyclerView, "Cantidad no disponible", Snackbar.LENGTH_SHORT).show();
                        dialog.cancel();
                    } else if (CANTIDAD == 0 || (CANTIDAD < 0 && CANTIDAD_INICIAL > 0)) {
                        Snackbar.make(recyclerView, "Indica una cantidad", Snackbar.LENGTH_SHORT).show();
                        dialog.cancel();
                    } else {
                        CFIFOCarrito cfifocarrito = new CFIFOCarrito();
                        cfifocarrito.COD_ART = fifo.COD_ART;
                        cfifocarrito.CANTIDAD = CANTIDAD;
                        cfifocarrito.COLOR = fifo.COLOR;
                        cfifocarrito.FECHA_CAD = fifo.FECHA_CAD;
                        cfifocarrito.LOTE = fifo.LOTE;
                        cfifocarrito.NUM_SERIE = fifo.NUM_SERIE;
                        cfifocarrito.SERIE = fifo.SERIE;

                        // Lowered here at once; LoadFIFOCarrito below recomputes the same value
                        // from all entries.
                        RESTANTE = RESTANTE - CANTIDAD;

                        cfifoCarritos.add(cfifocarrito);
                        // The lot is remembered and its available quantity lowered, so the list
                        // shows what is left and later picks from the same lot are checked against
                        // that remainder.
                        carritoLotes.put(cfifocarrito, fifo);
                        fifo.CANTIDAD = fifo.CANTIDAD - CANTIDAD;

                        recyclerFIFO.notifyDataSetChanged();
                        LoadFIFOCarrito();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * The adapter is rebuilt on every call, so it always shows the current entry list.
     */
    void LoadFIFOCarrito() {
        recyclerFIFOCarrito = new RecyclerFIFOCarrito(context, cfifoCarritos, this);
        recyclerViewCarrito.setAdapter(recyclerFIFOCarrito);

        double total = 0;
        for (CFIFOCarrito item : cfifoCarritos) {
            total = total + item.CANTIDAD;
        }

        // RESTANTE is recomputed from scratch rather than adjusted; 12 expected with entries of 5
        // and 7 gives 0, which opens Terminado when ISNEW is true.
        RESTANTE = CANTIDAD_INICIAL - total;
        restante.setText("RESTANTE: " + RESTANTE);

        // An exact double comparison; fractional amounts that add up only approximately do not
        // trigger the dialog.
        if (RESTANTE == 0 && ISNEW) {
            Terminado();
        }

        // With no entries, a placeholder text replaces the entry list.
        if (cfifoCarritos.size() == 0) {
            recyclerViewCarrito.setVisibility(View.GONE);
            noRegistros2.setVisibility(View.VISIBLE);
        } else {
            recyclerViewCarrito.setVisibility(View.VISIBLE);
            noRegistros2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFIFOCarritoClickListener(final CFIFOCarrito fifocarrito) {
        AlertDialog.Builder builder;
        if (PUB.THEMEDARK) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP));
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("¿Borrar el FIFO asignado?")
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Raised at once; LoadFIFOCarrito recomputes it from the remaining entries
                        // afterwards.
                        RESTANTE = RESTANTE + fifocarrito.CANTIDAD;
                        // Removing from the map returns the lot only for entries picked from the
                        // list, and that lot gets its quantity back. Manual and restored entries
                        // skip this step.
                        CFIFO lote = carritoLotes.remove(fifocarrito);
                        if (lote != null) {
                            lote.CANTIDAD = lote.CANTIDAD + fifocarrito.CANTIDAD;
                            recyclerFIFO.notifyDataSetChanged();
                        }
                        cfifoCarritos.remove(fifocarrito);
                        LoadFIFOCarrito();
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The dialog cannot be dismissed by tapping outside; cancel just closes it and leaves the user
     * on this screen with nothing remaining.
     */
    void Terminado() {
        AlertDialog.Builder builder;
        if (PUB.THEMEDARK) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogAPP));
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("FIFO completado")
                .setCancelable(false)
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Aceptar();
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Returns the article code, the line and every entry, serialized by CFIFOCarrito.ToJSON, then
     * finishes the screen.
     */
    void Aceptar() {
        Intent intent = new Intent();
        intent.putExtra("COD_ART", COD_ART);
        intent.putExtra("LINEA", LINEA);
        intent.putExtra("FIFO", CFIFOCarrito.ToJSON(cfifoCarritos));
        setResult(RESULT_OK, intent);
        finish();
    }
}
