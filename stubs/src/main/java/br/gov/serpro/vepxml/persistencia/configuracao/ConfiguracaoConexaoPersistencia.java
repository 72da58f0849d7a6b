/* Stand-in for the maker's VEP library (vepxml): where a bookkeeping's database is. */
package br.gov.serpro.vepxml.persistencia.configuracao;

public class ConfiguracaoConexaoPersistencia {

}
