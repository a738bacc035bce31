// Sustituto de org.bukkit.material.MaterialData (API de Bukkit): datos de un bloque u objeto.
package org.bukkit.material;

public class MaterialData {
}
